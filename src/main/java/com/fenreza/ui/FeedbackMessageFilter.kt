/*
 * Stores a feedback message edit only at 1000 characters or fewer; longer edits are dropped.
 */
package com.fenreza.ui

import androidx.compose.runtime.MutableState

internal class FeedbackMessageFilter(
    private val messageDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 1000) messageDelegate.value = it
    }
}
