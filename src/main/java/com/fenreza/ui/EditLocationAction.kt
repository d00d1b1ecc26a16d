/*
 * Starts editing by writing its bound location into the shared editing state; invoking it again
 * simply overwrites the same value.
 */
package com.fenreza.ui

import androidx.compose.runtime.MutableState
import com.fenreza.data.SavedLocation

/** Lambdas estables para LocationItem. */
internal class EditLocationAction(
    private val location: SavedLocation,
    private val editingLocation: MutableState<SavedLocation?>
) : () -> Unit {
    override fun invoke() { editingLocation.value = location }
}
