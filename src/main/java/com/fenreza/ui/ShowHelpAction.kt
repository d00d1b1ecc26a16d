package com.fenreza.ui

import androidx.compose.runtime.MutableState

/** Abre el diálogo de ayuda. */
internal class ShowHelpAction(private val showHelp: MutableState<Boolean>) : () -> Unit {
    /**
     * Only sets true; closing the dialog resets it elsewhere.
     */
    override fun invoke() { showHelp.value = true }
}
