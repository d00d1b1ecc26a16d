/*
 * Fills the input fields and coordinate system from a saved location. If mocking is running, it
 * restarts the mock at that point and shows a toast with the location's name.
 */
package com.fenreza

import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.fenreza.data.CoordSystem
import com.fenreza.data.SavedLocation
import com.fenreza.service.MockLocationService
import com.fenreza.ui.S

/** 选中已保存位置：回填坐标 + 坐标系，正在模拟则直接切点。 */
class SelectLocationAction(
    private val activity: MainActivity,
    private val currentLatState: MutableState<String>,
    private val currentLngState: MutableState<String>,
    private val currentCoordSystemState: MutableState<CoordSystem>,
    private val isMockingState: MutableState<Boolean>
) : (SavedLocation) -> Unit {
    override fun invoke(location: SavedLocation) {
        // The coordinates are written as Double.toString text. EditLocationAction compares against
        // this same form to find the selected entry.
        currentLatState.value = location.latitude.toString()
        currentLngState.value = location.longitude.toString()
        currentCoordSystemState.value = location.coordSystem
        // 如果正在模拟，直接切换位置
        if (isMockingState.value) {
            // This uses the location's own values directly. It skips the parsing, range, canUse
            // and settings checks that StartMockingAction runs.
            MockLocationService.startMocking(activity, location.latitude, location.longitude, location.coordSystem)
            Toast.makeText(activity, S.locationSwitched(location.name), Toast.LENGTH_SHORT).show()
        }
    }
}
