/*
 * Removes a saved location from the shared list and writes the new list to LocationStore.
 */
package com.fenreza

import androidx.compose.runtime.MutableState

import com.fenreza.data.LocationStore
import com.fenreza.data.SavedLocation

/** 删除已保存位置并持久化。 */
class DeleteLocationAction(
    private val activity: MainActivity,
    private val savedLocationsState: MutableState<List<SavedLocation>>
) : (SavedLocation) -> Unit {
    override fun invoke(location: SavedLocation) {
        // filterNot drops every equal entry. If nothing matches, the list is unchanged but is
        // still saved.
        val newList = savedLocationsState.value.filterNot { it == location }
        savedLocationsState.value = newList
        LocationStore.save(activity, newList)
    }
}
