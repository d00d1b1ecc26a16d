/*
 * Exercises starting and stopping protection under Robolectric, with shadows for the location
 * manager and geocoder. Some tests drive the real screen through runApp. Others compose ScreenWith
 * with actions wired to a built MainActivity, then read toasts, started and stopped services,
 * notifications and window views from shadows. StartMockingAction checks the input and each gate
 * before starting MockLocationService. Stopping sends ACTION_STOP to that service and stops
 * FloatingWindowService.
 */
package com.fenreza

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.AppOpsManager
import android.content.Intent
import android.location.Address
import android.location.LocationManager
import android.os.Process
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runDesktopComposeUiTest
import org.robolectric.RuntimeEnvironment
import com.fenreza.data.CoordConverter
import com.fenreza.data.CoordSystem
import com.fenreza.data.SavedLocation
import com.fenreza.service.FloatingWindowService
import com.fenreza.service.MockLocationService
import com.fenreza.ui.S
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestProviderLocationManager::class, AnsweringGeocoder::class])
class ProtectionTest {
    /**
     * Robolectric's application, whose shadow is where the tests read the services started and
     * stopped.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun typedPointIsAppliedThroughTheClipboardDialog() = runApp {
        // The only text field on the first screen is the clipboard input, and the pair sits inside
        // other words.
        onNode(hasSetTextAction()).performTextReplacement("see 31.2304, 121.4737 here")
        // "OK" is first an icon with that content description, then a dialog button with that
        // text.
        onNodeWithContentDescription("OK").performClick()
        onNodeWithText("OK").performClick()
        settle()
        onNodeWithText("Location: 31.2304, 121.4737").assertExists()
        // The pasted pair is taken in the selected system, BD-09.
        onNodeWithText("31.2304,121.4737 BD09").assertExists()

        onNode(hasSetTextAction()).performTextReplacement("no pair here")
        onNodeWithContentDescription("OK").performClick()
        onNodeWithText("OK").performClick()
        settle()
        // Text with no pair shows that toast and leaves the point unchanged.
        assertEquals("未找到有效的经纬度数据", ShadowToast.getTextOfLatestToast())
        onNodeWithText("Location: 31.2304, 121.4737").assertExists()
    }

    @Test
    fun chosenCoordinateSystemIsSelected() = runApp {
        onNodeWithText("GPS Raw (WGS-84)").performClick()
        settle()
        onNode(hasText("GPS Raw (WGS-84)") and isSelected()).assertExists()
        onNode(hasText("Baidu (BD-09)") and isSelected()).assertDoesNotExist()
        // Picking another system relabels the same numbers rather than converting them.
        onNodeWithText("39.9042,116.4074 WGS84").assertExists()
    }

    @Test
    fun addressLineShowsWhatTheGeocoderGives() {
        // Only one "Beijing" and no "12" appear in the expected line, so not every field of the
        // address is shown.
        AnsweringGeocoder.answer = listOf(Address(Locale.US).apply {
            adminArea = "Beijing"; locality = "Beijing"; subLocality = "Dongcheng"
            thoroughfare = "Chang'an Avenue"; featureName = "12"
        })
        // settle retries until the address line appears, up to 10 s.
        runApp { settle { onAllNodesWithText("BeijingDongchengChang'an Avenue").fetchSemanticsNodes().isNotEmpty() } }
        // The lookup is asked with the shown BD-09 point converted to WGS-84, matched to 1e-9.
        val wgs84 = CoordConverter.INSTANCE.bd09ToWgs84(39.9042, 116.4074)
        assertEquals(wgs84[0], AnsweringGeocoder.asked!![0], 1e-9)
        assertEquals(wgs84[1], AnsweringGeocoder.asked!![1], 1e-9)

        val address = mutableStateOf("old")
        // A latitude of "abc" is not a number, so the address is cleared to an empty string
        // instead of keeping "old".
        runBlocking {
            updateAddress(mutableStateOf("abc"), mutableStateOf("116.4"), mutableStateOf(CoordSystem.BD09),
                Robolectric.buildActivity(MainActivity::class.java).get(), address)
        }
        assertEquals("", address.value)
    }

    @Test
    fun startWithoutTrialOrActivationOpensThePaywall() = runApp {
        // With no trial time and no activation, Start opens the paywall and starts no service.
        onNodeWithText("Start Protection").performClick()
        settle()
        onNodeWithText("Free Trial Expired").assertExists()
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun startMockingActionChecksTheInputThenEachGate() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val lat = mutableStateOf("abc")
        val paywall = mutableStateOf(false)
        val guide = mutableStateOf<GuideType?>(null)
        val mocking = mutableStateOf(false)
        val floating = mutableStateOf(false)
        // Each call builds a fresh action over the same states, so it sees the latest latitude and
        // the gate settings made since.
        fun start(canUse: Boolean) = StartMockingAction(
            activity, canUse, lat, mutableStateOf("121.4737"), paywall, guide,
            mutableStateOf(CoordSystem.WGS84), mocking, floating
        ).invoke()

        // The checks run in order. "abc" gives invalidCoords, 90.0001 above 90 gives
        // coordsOutOfRange, canUse false opens the paywall, and developer options still off gives
        // the first guide.
        start(true)
        assertEquals(S.invalidCoords, ShadowToast.getTextOfLatestToast())
        lat.value = "90.0001"
        start(true)
        assertEquals(S.coordsOutOfRange, ShadowToast.getTextOfLatestToast())
        lat.value = "31.2304"
        start(false)
        assertTrue(paywall.value)
        start(true)
        assertEquals(GuideType.ENABLE_DEVELOPER_OPTIONS, guide.value)
        // With developer options on but mock location refused for this app (MODE_ERRORED), the
        // next gate asks to select the mock app, and mocking stays off.
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        start(true)
        assertEquals(GuideType.SELECT_MOCK_APP, guide.value)
        assertFalse(mocking.value)

        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // With every gate passed, the action starts MockLocationService with ACTION_START, the
        // latitude as a double and the system's name. It also sets both mocking and floating to
        // true.
        start(true)
        val intent = shadowOf(app).nextStartedService
        assertEquals(MockLocationService.ACTION_START, intent.action)
        assertEquals(31.2304, intent.getDoubleExtra(MockLocationService.EXTRA_LAT, 0.0), 0.0)
        assertEquals("WGS84", intent.getStringExtra(MockLocationService.EXTRA_COORD_SYSTEM))
        assertTrue(mocking.value && floating.value)
    }

    @Test
    fun mockServiceFeedsTheConvertedPointAndRemovesItOnStop() {
        // The start Intent carries a BD-09 point, and the service is expected to feed it converted
        // to WGS-84.
        val start = Intent(app, MockLocationService::class.java).setAction(MockLocationService.ACTION_START)
            .putExtra(MockLocationService.EXTRA_LAT, 39.9042).putExtra(MockLocationService.EXTRA_LNG, 116.4074)
            .putExtra(MockLocationService.EXTRA_COORD_SYSTEM, "BD09")
        val controller = Robolectric.buildService(MockLocationService::class.java, start).create().startCommand(0, 1)
        val lm = app.getSystemService(LocationManager::class.java)
        val expected = CoordConverter.INSTANCE.bd09ToWgs84(39.9042, 116.4074)
        val end = System.currentTimeMillis() + 5000
        // Polls up to 5 s for a network location before checking both providers.
        while (lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) == null && System.currentTimeMillis() < end) Thread.sleep(20)
        // GPS and network providers must both report the same converted point.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            val fix = lm.getLastKnownLocation(provider)
            assertNotNull(provider, fix)
            assertEquals(expected[0], fix!!.latitude, 1e-9)
            assertEquals(expected[1], fix.longitude, 1e-9)
        }
        // Tapping the foreground notification opens MainActivity.
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals(MainActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component!!.className)

        // ACTION_STOP removes both test providers from the location manager.
        controller.withIntent(Intent(app, MockLocationService::class.java).setAction(MockLocationService.ACTION_STOP)).startCommand(0, 2)
        assertFalse(lm.allProviders.contains(LocationManager.GPS_PROVIDER))
        assertFalse(lm.allProviders.contains(LocationManager.NETWORK_PROVIDER))
    }

    @Test
    fun stopProtectionStopsBothServicesAndTheButtonTurnsBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mocking = mutableStateOf(true)
        runDesktopComposeUiTest(width = 480, height = 1500) {
            // ScreenWith reads mocking, so the button text follows the change StopMockingAction
            // makes.
            setContent { ScreenWith(isMocking = mocking.value, onStopMocking = StopMockingAction(activity, mocking)) }
            onNodeWithText("Stop Protection").performClick()
            settle()
            onNodeWithText("Start Protection").assertExists()
        }
        // The mock service is stopped by sending it ACTION_STOP as a started command, while
        // FloatingWindowService is stopped outright.
        assertEquals(MockLocationService.ACTION_STOP, shadowOf(app).nextStartedService?.action ?: "")
        assertEquals(FloatingWindowService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun finishingTheAppStopsProtectionButPausingDoesNot() {
        // Pausing and stopping start nothing; only finish followed by destroy sends the stop.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        assertNull(shadowOf(app).nextStartedService)
        controller.get().finish()
        controller.destroy()
        assertEquals(MockLocationService.ACTION_STOP, shadowOf(app).nextStartedService.action)
        assertEquals(FloatingWindowService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun guideDialogsShowTheStepsAndOpenTheirSettings() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val guide = mutableStateOf<GuideType?>(GuideType.ENABLE_DEVELOPER_OPTIONS)
        runDesktopComposeUiTest(width = 480, height = 1500) {
            // Dismissing clears guide, and the settings button calls
            // MainActivity.openGuideSettings with the shown guide.
            setContent { ScreenWith(guideDialog = guide.value, onDismissGuide = { guide.value = null }, onOpenGuideSettings = activity::openGuideSettings) }
            onNodeWithText("Enable Developer Options").assertExists()
            onNodeWithText("1. Open Settings > About phone").assertExists()
            onNodeWithText("Go to About Phone").performClick()
            settle()
            // The developer-options guide opens the About phone screen, and its button also closes
            // the dialog.
            assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(activity).nextStartedActivity.action)
            assertNull(guide.value)

            guide.value = GuideType.SELECT_MOCK_APP
            settle()
            onNodeWithText("2. Find \"Select mock location app\"").assertExists()
            onNodeWithText("Go to Developer Options").performClick()
            settle()
            // The mock-app guide opens the developer settings screen.
            assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).nextStartedActivity.action)

            // The guide is set again because its button closed it. "Later" then closes it without
            // a settings screen.
            guide.value = GuideType.SELECT_MOCK_APP
            settle()
            onNodeWithText("Later").performClick()
            settle()
            onNodeWithText("Set Location Permission").assertDoesNotExist()
        }
    }

    @Test
    fun floatingWindowOfferThenCardWhoseButtonStopsProtection() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val offer = mutableStateOf(true)
        // Overlay permission is granted so that Enable leads to FloatingWindowService being
        // started.
        ShadowSettings.setCanDrawOverlays(true)
        runDesktopComposeUiTest(width = 480, height = 1500) {
            setContent { ScreenWith(showFloatingDialog = offer.value, onShowFloating = activity::showFloatingBall, onDismissFloatingDialog = { offer.value = false }) }
            onNodeWithText("Enable Floating Window").assertExists()
            onNodeWithText("Enable").performClick()
            settle()
            assertFalse(offer.value)
        }
        val started = shadowOf(app).nextStartedService
        assertEquals(FloatingWindowService::class.java.name, started.component!!.className)

        // The address answer here gives the line "BeijingDongcheng", which the floating card shows
        // above the location.
        AnsweringGeocoder.answer = listOf(Address(Locale.US).apply { adminArea = "Beijing"; subLocality = "Dongcheng" })
        runApp { main ->
            tap("Tiananmen, Beijing")
            settle { onAllNodesWithText("BeijingDongcheng").fetchSemanticsNodes().isNotEmpty() }
            main.showFloatingBall()
            // The service is built from the Intent that showFloatingBall started.
            val service = Robolectric.buildService(FloatingWindowService::class.java, shadowOf(app).nextStartedService)
                .create().startCommand(0, 1)
            assertNotNull(shadowOf(service.get()).lastForegroundNotification)
            // The card is the last view added to the window manager, and its first child is the
            // text label.
            val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
            val card = windows.views.last() as ViewGroup
            val label = card.getChildAt(0) as TextView
            // Protection starts at the point on the screen, then a saved place switches it.
            MockLocationService.startMocking(main, 39.915119, 116.403963)
            // Coordinates show with 4 decimals: 39.915119 becomes 39.9151 and 116.403963 becomes
            // 116.4040.
            assertEquals("BeijingDongcheng\nLocation: 39.9151, 116.4040", label.text.toString())
            // With mocking true, choosing a saved place switches protection. The label then holds
            // only the location line: 31.245105 becomes 31.2451 and 121.506377 becomes 121.5064.
            SelectLocationAction(main, mutableStateOf(""), mutableStateOf(""), mutableStateOf(CoordSystem.BD09), mutableStateOf(true))
                .invoke(SavedLocation("Pearl", 31.245105, 121.506377, CoordSystem.BD09))
            assertEquals("Location: 31.2451, 121.5064", label.text.toString())
            // The notification with id 2 carries the same text as the card.
            assertEquals(label.text, shadowOf(app.getSystemService(NotificationManager::class.java))
                .getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT))
            // Clearing the record leaves only what the card's button starts.
            shadowOf(app).clearStartedServices()
            (0 until card.childCount).map { card.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
            assertEquals(MockLocationService.ACTION_STOP, shadowOf(app).nextStartedService.action)
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            assertEquals(FloatingWindowService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
            service.destroy()
            assertFalse(card in windows.views)
        }
    }
}
