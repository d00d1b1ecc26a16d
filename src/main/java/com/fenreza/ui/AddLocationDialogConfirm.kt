/*
 * Confirm handler for the add-location form: it reads the shared text and system states and passes
 * them to the callback only when all of them are valid.
 */
package com.fenreza.ui

import androidx.compose.runtime.MutableState
import com.fenreza.data.CoordSystem

internal class AddLocationDialogConfirm(
    private val onConfirm: (name: String, lat: Double, lng: Double, system: CoordSystem) -> Unit,
    private val latDelegate: MutableState<String>,
    private val lngDelegate: MutableState<String>,
    private val nameDelegate: MutableState<String>,
    private val selectedCoordSystemDelegate: MutableState<CoordSystem>
) : () -> Unit {
    override fun invoke() {
        // Text such as "-" or "1.2.3" fails to parse, so the press is ignored without feedback.
        val lat = latDelegate.value.toDoubleOrNull() ?: return
        val lng = lngDelegate.value.toDoubleOrNull() ?: return
        if (nameDelegate.value.isNotBlank()) onConfirm(
            nameDelegate.value, lat, lng, selectedCoordSystemDelegate.value
        )
    }
}
