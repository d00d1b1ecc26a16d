/*
 * Stores a contact edit only at 100 characters or fewer; longer edits are dropped.
 */
package com.fenreza.ui

import androidx.compose.runtime.MutableState

internal class FeedbackContactFilter(
    private val contactDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 100) contactDelegate.value = it
    }
}
