/*
 * Sets the shared show-help flag to true; nothing here resets it.
 */
package com.fenreza.ui

import androidx.compose.runtime.MutableState

internal class MainScreenShowHelp(
    private val showHelpDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showHelpDelegate.value = true
    }
}
