package com.fenreza

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runDesktopComposeUiTest
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import backend.BackendStandIn
import com.fenreza.data.UpdateChecker
import com.fenreza.ui.S
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class TrialAndBackendTest {
    /**
     * The property is set when the instance is built, before any runApp, so the app reads this
     * server's address.
     */
    private val backend = BackendStandIn().start().also { System.setProperty("fenreza.backend", it.url) }

    @After
    fun stopBackend() {
        System.clearProperty("fenreza.backend")
        backend.stop()
    }

    private fun release(versionCode: Int, force: Boolean = false) {
        backend.latestVersion = JSONObject().put("versionCode", versionCode).put("versionName", "1.$versionCode")
            .put("updateLog", "Faster fixes").put("downloadUrl", "https://dl.example/app.apk").put("force", force)
    }

    /**
     * Passes settle a condition that holds once any node shows the text, rather than asserting at
     * once on results that come from the network or timers.
     */
    private fun DesktopComposeUiTest.shows(text: String) = settle { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun newerVersionAtStartOffersTheDownload() {
        release(2)
        runApp { activity ->
            shows("New Version Available")
            // The dialog body joins versionName and updateLog with a blank line.
            onNodeWithText("New version: 1.2\n\nFaster fixes").assertExists()
            tap("Update Now")
            val view = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(Uri.parse("https://dl.example/app.apk"), view.data)
            // Later dismisses an update that is not forced.
            tap("Later")
            onNodeWithText("New Version Available").assertDoesNotExist()
        }
        // With force set, the next start shows the dialog again but without Later, so it cannot be
        // dismissed.
        release(3, force = true)
        runApp {
            shows("New Version Available")
            onNodeWithText("Later").assertDoesNotExist()
        }
    }

    @Test
    fun updateCheckComparesWithTheInstalledVersion() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The installed version code is 1 here: a release with code 1 gives null and code 2 gives
        // the record.
        release(1)
        assertNull(UpdateChecker.check(context))
        release(2)
        assertEquals("1.2", UpdateChecker.check(context)!!.versionName)
        // With the server stopped, check returns null instead of throwing.
        backend.stop()
        assertNull(UpdateChecker.check(context))
    }

    @Test
    fun trialServerOutOfReachShowsTheNeedNetworkLineAndTheExpiryToast() = runApp {
        // No trial server answers here, so the status line asks for network and the expiry toast
        // appears at once.
        shows(S.trialNeedNetwork)
        assertEquals("试用期已结束，请入群兑换激活码", ShadowToast.getTextOfLatestToast())
        // Advancing the Compose test clock past a minute switches the line to the expired text.
        mainClock.advanceTimeBy(61_000)
        shows(S.trialExpired)
    }

    @Test
    fun trialLineFollowsTheRemainingTimeAndActivation() = runDesktopComposeUiTest(480, 1500) {
        // 5,400,000 ms is 1.5 hours and is shown as "1 hours left", so the hours are rounded down.
        val remaining = mutableLongStateOf(5_400_000L)
        val activated = mutableStateOf(false)
        // Both values are Compose state, so changing them recomposes ScreenWith in place.
        setContent { ScreenWith(trialRemainingMs = remaining.longValue, isActivated = activated.value) }
        onNodeWithText("Free trial: 1 hours left").assertExists()
        remaining.longValue = 0L
        shows(S.trialExpired)
        onNodeWithText(S.enterCodeNow).assertExists()
        // Activation overrides the expired state and hides the enter-code button.
        activated.value = true
        shows(S.activated)
        onNodeWithText(S.enterCodeNow).assertDoesNotExist()
    }

    @Test
    fun paywallCodeIsCheckedThenActivationFailsOnTheNetwork() = runApp {
        tap("Start Protection")
        // Input is normalised as it is typed: "fl-ab c" becomes "FL-ABC", upper-cased with the
        // space removed.
        type("Subscription code", "fl-ab c")
        onNode(hasSetTextAction() and hasText("FL-ABC")).assertExists()
        // FL-ABC is refused with codeInvalid. The 16-character FL-ABCDEFGHIJKLM passes that check
        // and fails only at the network.
        tap("Activate")
        shows(S.codeInvalid)
        type("Subscription code", "FL-ABCDEFGHIJKLM")
        onNodeWithText("Activate").performClick()
        shows(S.networkError)
        // After the failure the button reads Activate again, so a retry is possible.
        onNodeWithText("Activate").assertExists()
    }

    @Test
    fun activationIsInProgressUntilTheLicenceServerAnswers() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dispatcher = StandardTestDispatcher()
        val inProgress = mutableStateOf(false)
        val error = mutableStateOf<String?>("invalid")
        // invoke sets inProgress and clears the old error at once, before the dispatcher has run
        // anything.
        ActivateCodeAction(CoroutineScope(dispatcher), inProgress, error, activity, mutableStateOf(false), mutableStateOf(true))
            .invoke("FL-ABCDEFGHIJKLM")
        assertTrue(inProgress.value)
        assertNull(error.value)
        // Polls for up to 10 s of real time, draining the test dispatcher each round, until
        // inProgress turns false.
        val end = System.currentTimeMillis() + 10_000
        while (inProgress.value && System.currentTimeMillis() < end) {
            dispatcher.scheduler.advanceUntilIdle()
            Thread.sleep(10)
        }
        // No licence server answers, so the failure is reported as "network".
        assertEquals("network", error.value)
    }

    @Test
    fun feedbackIsCheckedThenSentToTheServer() = runApp {
        tap("Help")
        onNodeWithText("Send feedback").performScrollTo()
        tap("Send feedback")
        type("Your message", "hi")
        tap("Submit")
        // "hi" is refused as too short, and nothing reaches the server.
        onNodeWithText(S.feedbackFailShort).assertExists()
        assertTrue(backend.feedbacks.isEmpty())

        // Surrounding spaces are trimmed before sending, as the stored message shows.
        type("Your message", "  The map is slow  ")
        type("Your contact (email / WeChat / phone)", "me@mail.example")
        tap("Submit")
        // Waits on the success toast rather than a fixed delay.
        settle { ShadowToast.getTextOfLatestToast() == S.feedbackSuccess }
        val sent = backend.feedbacks.single()
        assertEquals("The map is slow", sent.getString("message"))
        assertEquals("me@mail.example", sent.getString("contact"))
        // The dialog closes on success.
        onNodeWithText("Send Feedback").assertDoesNotExist()

        // With the server stopped, the next submission must fail with the network message.
        backend.stop()
        tap("Send feedback")
        type("Your message", "Another message")
        tap("Submit")
        shows(S.feedbackFailNetwork)
    }
}
