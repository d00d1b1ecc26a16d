/*
 * Checks the top-bar language toggle, the help screen with its brand-specific guide, and the two
 * background-permission buttons that launch system settings screens. Top-bar buttons have no
 * stable text to find them by, so tapTopBar picks them by position. The last test builds its own
 * ActivityController. This lets it pause and resume the activity after changing Robolectric's
 * battery and overlay state.
 */
package com.fenreza

import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fenreza.ui.S
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSettings

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsAndHelpTest {

    /** A button of the top bar, counted from the left: language and help, or back on the help screen. */
    private fun DesktopComposeUiTest.tapTopBar(index: Int) {
        // Keeps clickable nodes that are laid out (non-zero height) and end within 64 px of the
        // root's top, then orders them left to right. Index 0 is the leftmost; an index past the
        // matches throws.
        val button = onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.height > 0f && it.boundsInRoot.bottom <= 64f }.sortedBy { it.boundsInRoot.left }[index]
        // Matching on the semantics id clicks exactly the node chosen above, even if other nodes
        // share its text or role.
        onNode(SemanticsMatcher("top bar button $index") { it.id == button.id }).performClick()
        settle()
    }

    @Test
    fun languageButtonSwitchesEveryTextAndTheChoiceHolds() {
        runApp {
            tapTopBar(0)
            onNodeWithText("隐私定位").assertExists()
            onNodeWithText("开启保护").assertExists()
            onNodeWithText("常用位置").assertExists()
            onNodeWithText("百度坐标 (BD-09)").assertExists()
        }
        // The second run starts in Chinese, so the choice was stored; tapping once more returns to
        // English.
        runApp {
            onNodeWithText("隐私定位").assertExists()
            onNodeWithText("北京天安门").assertExists()
            tapTopBar(0)
            onNodeWithText("Privacy Location").assertExists()
        }
    }

    @Test
    fun helpScreenShowsTheSectionsAndTheBrandGuideThenGoesBack() {
        // Set before the app starts so the help screen sees Xiaomi as the device brand.
        ShadowBuild.setManufacturer("Xiaomi")
        runApp {
            tapTopBar(1)
            onNodeWithText("What is Privacy Location?").assertExists()
            onNodeWithText("Device brand detected: Xiaomi").assertExists()
            // The expected setup text is built from the Xiaomi guide's steps, so the detected
            // brand selects the guide content and not only the heading.
            onNodeWithText(S.helpSetupContent(S.xiaomiGuide.step1, S.xiaomiGuide.step2)).assertExists()
            onNodeWithText("Disclaimer").assertExists()
            onNodeWithText("Send feedback").assertExists()
            // On the help screen the leftmost top-bar button is back.
            tapTopBar(0)
            onNodeWithText("Start Protection").assertExists()
        }
    }

    @Test
    fun backgroundSettingsOpenTheirScreensAndFollowTheStateOnResume() {
        // Built here rather than inside runApp so the test can call pause and resume on it later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = RuntimeEnvironment.getApplication()
        runApp(controller) { activity ->
            tap(S.disableBatteryOpt)
            val request = shadowOf(activity).nextStartedActivity
            assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.action)
            // The request addresses this app by a package: URI.
            assertEquals(Uri.parse("package:com.fenreza"), request.data)
            tap(S.enableOverlay)
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)

            // Grant both states in Robolectric and then pause and resume. The checks below show
            // that the screen picks up the new states on resume.
            shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
            ShadowSettings.setCanDrawOverlays(true)
            controller.pause().resume()
            settle()
            // With overlay allowed, no clickable enable-overlay button remains.
            onNode(hasText(S.enableOverlay) and hasClickAction()).assertDoesNotExist()
            // Once the app is exempt, the same label opens the general battery-optimization list
            // instead of the request. onFirst is used because the text matches more than one node.
            onAllNodesWithText(S.disableBatteryOpt).onFirst().performClick()
            settle()
            assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        }
    }
}
