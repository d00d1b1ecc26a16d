/*
 * Replaces a saved location with an edited copy and persists the list. If the edited entry is the
 * one in the input fields, the new values go into those fields. If mocking is also running, the
 * mock restarts at the new point. The selected-entry test reads the fields before they are
 * overwritten, so it must run first.
 */
package com.fenreza

import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.fenreza.data.CoordSystem
import com.fenreza.data.LocationStore
import com.fenreza.data.SavedLocation
import com.fenreza.service.MockLocationService
import com.fenreza.ui.S

/**
 * 编辑已保存位置。
 * 用 old 实例（严格相等）替换 —— data class 相等含 coordSystem。
 * 仅当正在模拟且编辑的是「当前选中项」时才切点。
 */
class EditLocationAction(
    private val activity: MainActivity,
    private val savedLocationsState: MutableState<List<SavedLocation>>,
    private val currentLatState: MutableState<String>,
    private val currentLngState: MutableState<String>,
    private val currentCoordSystemState: MutableState<CoordSystem>,
    private val isMockingState: MutableState<Boolean>
) : (SavedLocation, SavedLocation) -> Unit {

    override fun invoke(oldLocation: SavedLocation, newLocation: SavedLocation) {
        // Every element equal to oldLocation is replaced, and equality includes coordSystem. If
        // nothing matches, the unchanged list is still saved.
        val updatedList = savedLocationsState.value.map { if (it == oldLocation) newLocation else it }
        savedLocationsState.value = updatedList
        LocationStore.save(activity, updatedList)

        // 是否编辑的是当前选中项（用位置字段 + 系统判定）
        val editingSelected = currentLatState.value == oldLocation.latitude.toString() &&
            currentLngState.value == oldLocation.longitude.toString() &&
            currentCoordSystemState.value == oldLocation.coordSystem

        // 同步输入框 (only when the edited entry is the selected one)
        if (editingSelected) {
            // The match above compares text with Double.toString. A field typed as "31.2000" does
            // not equal "31.2", so that edit does not count as the selected one.
            currentLatState.value = newLocation.latitude.toString()
            currentLngState.value = newLocation.longitude.toString()
            currentCoordSystemState.value = newLocation.coordSystem
        }

        // 正在模拟且编辑的是当前位置 -> 用新数据重启模拟点
        if (isMockingState.value && editingSelected) {
            // startMocking is called again with the edited point while mocking is already on, and
            // the toast names the new entry.
            MockLocationService.startMocking(activity, newLocation.latitude, newLocation.longitude, newLocation.coordSystem)
            Toast.makeText(activity, S.locationSwitched(newLocation.name), Toast.LENGTH_SHORT).show()
        }
    }
}
