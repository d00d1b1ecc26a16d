/*
 * Stores a name edit only at 20 characters or fewer; longer edits are dropped.
 */
package com.fenreza.ui

import androidx.compose.runtime.MutableState

internal class EditLocationNameFilter(
    private val nameDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 20) nameDelegate.value = it
    }
}
