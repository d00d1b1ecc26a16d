/*
 * Adds a new location to the end of the saved list and persists it, up to five entries.
 */
package com.fenreza

import androidx.compose.runtime.MutableState

import com.fenreza.data.CoordSystem
import com.fenreza.data.LocationStore
import com.fenreza.data.SavedLocation

/** 保存位置，最多 5 条，持久化。 */
class SaveLocationAction(
    private val activity: MainActivity,
    private val savedLocationsState: MutableState<List<SavedLocation>>
) : (String, Double, Double, CoordSystem) -> Unit {
    override fun invoke(name: String, latitude: Double, longitude: Double, coordSystem: CoordSystem) {
        // With five entries already, the call does nothing: there is no toast and no save. With
        // four entries, the fifth is added and stored. Duplicate entries are not checked.
        if (savedLocationsState.value.size < 5) {
            val newList = savedLocationsState.value +
                SavedLocation(name, latitude, longitude, coordSystem)
            savedLocationsState.value = newList
            LocationStore.save(activity, newList)
        }
    }
}
