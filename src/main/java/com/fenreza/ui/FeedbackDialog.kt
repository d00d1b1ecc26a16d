/*
 * Shows a feedback form in a dialog, with a multi-line message field, a single-line contact field,
 * an error line and send and cancel buttons. All form state is remembered inside the dialog, so it
 * starts empty each time the dialog enters composition. The send button hands the fields, the
 * error and submitting states, the context, a coroutine scope and onDismiss to
 * FeedbackSubmitAction.
 */
package com.fenreza.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun FeedbackDialog(onDismiss: () -> Unit) {
    val contact = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    // While null, no error line is drawn.
    val errorText = remember { mutableStateOf<String?>(null) }
    val submitting = remember { mutableStateOf(false) }
    // This scope is cancelled when the dialog leaves composition, so coroutines launched in it do
    // not outlive the dialog.
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // While submitting is true, the send button is disabled and shows the in-progress label, so a
    // second tap cannot start another send. Cancel and a tap outside both call onDismiss directly.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(S.feedbackTitle) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each field's edits go to a filter object that is given that field's state.
                OutlinedTextField(
                    value = message.value,
                    onValueChange = FeedbackMessageFilter(message),
                    label = { Text(S.feedbackMessageLabel) },
                    placeholder = { Text(S.feedbackMessagePlaceholder) },
                    minLines = 3
                )
                OutlinedTextField(
                    value = contact.value,
                    onValueChange = FeedbackContactFilter(contact),
                    label = { Text(S.feedbackContactLabel) },
                    placeholder = { Text(S.feedbackContactPlaceholder) },
                    singleLine = true
                )
                errorText.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            Button(
                onClick = FeedbackSubmitAction(scope, message, errorText, submitting, ctx, onDismiss, contact),
                enabled = !submitting.value,
                content = if (submitting.value) { { Text(S.feedbackSubmitting) } } else FeedbackSubmitButtonContent
            )
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(S.feedbackCancel) } }
    )
}
