package com.fenreza.ui

import androidx.compose.runtime.MutableState

/** Abre el diálogo de añadir ubicación. */
internal class ShowAddDialogAction(
    private val showAddDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * Only opens the dialog; closing is handled elsewhere.
     */
    override fun invoke() { showAddDialog.value = true }
}
