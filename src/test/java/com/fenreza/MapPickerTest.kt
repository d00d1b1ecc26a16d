/*
 * Tests the two round trips MainActivity makes through Android: the startup permission request and
 * the map picker started for a result. answerPermissions and pick play the system's side. One
 * answers the last permission request; the other builds the started picker from its Intent, lets
 * it act, and hands its result code and Intent back through Robolectric's shadow.
 */
package com.fenreza

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.WebView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fenreza.ui.S
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MapPickerTest {

    /**
     * Each call builds a fresh MainActivity, whose setup asks for fine location and notifications
     * together. Every requested permission then gets the same grant code.
     */
    private fun answerPermissions(grant: Int) {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { grant })
    }

    @Test
    fun permissionDenialAtStartShowsTheNotice() {
        answerPermissions(PackageManager.PERMISSION_GRANTED)
        // All granted shows no toast, while all denied shows S.permissionNeeded.
        assertNull(ShadowToast.getTextOfLatestToast())
        answerPermissions(PackageManager.PERMISSION_DENIED)
        assertEquals(S.permissionNeeded, ShadowToast.getTextOfLatestToast())
    }

    /** Starts the picker that MainActivity launched, lets [page] act on it, and hands its result back. */
    private fun pick(activity: MainActivity, page: (MapPickerActivity, MapPickerActivity.JsBridge) -> Unit) {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MapPickerActivity::class.java.name, started.intent.component!!.className)
        // The picker is built from the very Intent MainActivity started, so it gets the same
        // extras.
        val picker = Robolectric.buildActivity(MapPickerActivity::class.java, started.intent).setup().get()
        val webView = shadowOf(picker).contentView as WebView
        // The picker's content view is a WebView whose "Android" JavaScript interface is the
        // bridge the page calls.
        page(picker, shadowOf(webView).getJavascriptInterface("Android") as MapPickerActivity.JsBridge)
        // Whatever page does must finish the picker, or no result exists to return.
        assertTrue(picker.isFinishing)
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun pickedPointComesBackInGcj02AndBackOrBadJsonLeaveThePoint() = runApp { activity ->
        onNodeWithText("Map").performClick()
        settle()
        // The page sends lat and lng as JSON strings. The picked point is shown as given, and the
        // selected system switches to GCJ-02.
        pick(activity) { _, bridge -> bridge.onLocationPicked("""{"lat":"31.2304","lng":"121.4737"}""") }
        settle()
        onNodeWithText("Location: 31.2304, 121.4737").assertExists()
        onNode(hasText("Amap/Tencent (GCJ-02)") and isSelected()).assertExists()

        onNodeWithText("Map").performClick()
        settle()
        // Back finishes the picker without a point.
        pick(activity) { picker, _ -> @Suppress("DEPRECATION") picker.onBackPressed() }
        onNodeWithText("Map").performClick()
        settle()
        pick(activity) { _, bridge -> bridge.onLocationPicked("not json") }
        settle()
        // Neither back nor text that is not JSON moved the point chosen before.
        onNodeWithText("Location: 31.2304, 121.4737").assertExists()
    }

    @Test
    fun resultWhileStoppedIsDeliveredOnTheNextStart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.openMapPicker()
        val started = shadowOf(activity).nextStartedActivityForResult
        // Pausing then stopping makes the result arrive while MainActivity is not started.
        controller.pause().stop()
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra(MapPickerActivity.RESULT_LAT, "22.5").putExtra(MapPickerActivity.RESULT_LNG, "114.1"))
        // Nothing is applied while stopped; the picked values appear only once start runs again.
        assertNull(activity._mapPickedLat.value)
        controller.start()
        assertEquals("22.5", activity._mapPickedLat.value)
        assertEquals("114.1", activity._mapPickedLng.value)
    }
}
