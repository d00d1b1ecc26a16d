package com.fenreza

import android.os.Looper
import androidx.activity.compose.ComposeContentRegistry
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runDesktopComposeUiTest
import com.fenreza.data.CoordSystem
import com.fenreza.ui.MainScreen
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import javax.swing.SwingUtilities

/**
 * Starts MainActivity as Android would and composes what it handed to setContent in the headless
 * host. The host composes on AWT's event thread, which gets a Looper so that Toasts can be made there.
 */
@OptIn(ExperimentalTestApi::class)
fun runApp(
    controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup(),
    block: DesktopComposeUiTest.(MainActivity) -> Unit
) {
    val activity = controller.get()
    val content = ComposeContentRegistry.contentOf(activity) ?: error("MainActivity did not call setContent")
    SwingUtilities.invokeAndWait { if (Looper.myLooper() == null) Looper.prepare() }
    runDesktopComposeUiTest(width = 480, height = 1500) {
        setContent { content() }
        settle()
        block(activity)
    }
}

/** Runs what the main looper and the composition have pending, until [done] (10 s at most). */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.settle(done: () -> Boolean = { true }) {
    val end = System.currentTimeMillis() + 10_000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        waitForIdle()
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
    error("not settled in 10 s")
}

@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.tap(text: String) {
    onNodeWithText(text).performClick()
    settle()
}

/** Types into the text field that has [label]. */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.type(label: String, text: String) =
    onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

/** The main screen alone, for the parts that are only reached behind the trial gate. */
@Composable
fun ScreenWith(
    isMocking: Boolean = false,
    guideDialog: GuideType? = null,
    showFloatingDialog: Boolean = false,
    trialRemainingMs: Long = 0L,
    isActivated: Boolean = false,
    onDismissGuide: () -> Unit = {},
    onStopMocking: () -> Unit = {},
    onShowFloating: () -> Unit = {},
    onDismissFloatingDialog: () -> Unit = {},
    onOpenGuideSettings: (GuideType) -> Unit = {}
) = MainScreen(
    isMocking, "39.9042", "116.4074", "", emptyList(), guideDialog, false, false, onDismissGuide,
    {}, {}, {}, {}, false, {}, {}, trialRemainingMs, isActivated, false, {}, {}, false, null, {}, onStopMocking, {}, {},
    { _, _, _, _ -> }, { _, _ -> }, {}, onShowFloating, {}, CoordSystem.BD09, {}, "", {}, {}, {},
    { _, _ -> }, showFloatingDialog, onDismissFloatingDialog, onOpenGuideSettings
)
