/*
 * Renders the row at a given index of the saved-location list for a lazy list, wrapping the three
 * callbacks into per-item action objects before handing them to LocationItem.
 */
package com.fenreza.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.fenreza.data.SavedLocation

internal class LocationItemContent(
    private val items: List<SavedLocation>,
    private val onSelectLocation: (SavedLocation) -> Unit,
    private val editingLocation: MutableState<SavedLocation?>,
    private val onDeleteLocation: (SavedLocation) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items; an out-of-range index throws.
        val location = items[index]
        // Acciones estables (una por ítem) para no invalidar el ítem en cada recomposición.
        val onSelect = remember(onSelectLocation, location) { SelectLocationAction(onSelectLocation, location) }
        // Rebuilt only if the state holder or the location changes.
        val onEdit = remember(editingLocation, location) { EditLocationAction(location, editingLocation) }
        val onDelete = remember(onDeleteLocation, location) { DeleteLocationAction(onDeleteLocation, location) }
        LocationItem(
            location,
            onSelect,
            onEdit,
            onDelete
        )
    }
}
