/*
 * Submits feedback: it checks the trimmed message locally, then sends it with the trimmed contact
 * through FeedbackClient in a coroutine, using the shared states to show progress and errors and,
 * on success, a toast before dismissing.
 */
package com.fenreza.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.fenreza.data.FeedbackClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FeedbackSubmitAction(
    private val scope: CoroutineScope,
    private val messageDelegate: MutableState<String>,
    private val errorTextDelegate: MutableState<String?>,
    private val submittingDelegate: MutableState<Boolean>,
    private val ctx: Context,
    private val onDismiss: () -> Unit,
    private val contactDelegate: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val msg = messageDelegate.value.trim()
        // For example "  fine " trims to 4 characters, so only the short-message error is shown
        // and nothing is sent.
        if (msg.length < 5) {
            errorTextDelegate.value = S.feedbackFailShort
            return
        }
        // Clears any earlier error and marks submitting before the request starts.
        errorTextDelegate.value = null
        submittingDelegate.value = true
        scope.launch {
            val ok = FeedbackClient.submit(ctx, contactDelegate.value.trim(), msg)
            submittingDelegate.value = false
            if (ok) {
                Toast.makeText(
                    ctx,
                    S.feedbackSuccess,
                    Toast.LENGTH_SHORT
                ).show()
                onDismiss()
            } else {
                errorTextDelegate.value = S.feedbackFailNetwork
            }
        }
    }
}
