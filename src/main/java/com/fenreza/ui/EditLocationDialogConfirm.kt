/*
 * Confirm handler for the edit-location form: it builds a SavedLocation from the shared text and
 * system states and hands it to the callback only when both coordinates parse and the name is
 * non-blank.
 */
package com.fenreza.ui

import androidx.compose.runtime.MutableState
import com.fenreza.data.CoordSystem
import com.fenreza.data.SavedLocation

internal class EditLocationDialogConfirm(
    private val onConfirm: (SavedLocation) -> Unit,
    private val latDelegate: MutableState<String>,
    private val lngDelegate: MutableState<String>,
    private val nameDelegate: MutableState<String>,
    private val selectedCoordSystemDelegate: MutableState<CoordSystem>
) : () -> Unit {
    override fun invoke() {
        // Text that does not parse, like "-", makes the press do nothing.
        val lat = latDelegate.value.toDoubleOrNull() ?: return
        val lng = lngDelegate.value.toDoubleOrNull() ?: return
        if (nameDelegate.value.isNotBlank()) onConfirm(
            SavedLocation(
                nameDelegate.value,
                lat,
                lng,
                selectedCoordSystemDelegate.value
            )
        )
    }
}
