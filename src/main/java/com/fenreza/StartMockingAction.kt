/*
 * Starts mock location from the typed coordinates after a chain of checks, each stopping at its
 * first failure. The checks run in this order: parse, range, the canUse gate, developer options,
 * then mock-app selection. isMocking and the floating-dialog flag are set only after startMocking
 * returns.
 */
package com.fenreza

import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.fenreza.data.CoordSystem
import com.fenreza.service.MockLocationService
import com.fenreza.ui.S

/** 启动模拟定位：校验输入 -> 试用/启用门控 -> 启动服务并显示浮窗对话框。 */
class StartMockingAction(
    private val activity: MainActivity,
    private val canUse: Boolean,
    private val currentLatState: MutableState<String>,
    private val currentLngState: MutableState<String>,
    private val showPaywallState: MutableState<Boolean>,
    private val showGuideDialogState: MutableState<GuideType?>,
    private val currentCoordSystemState: MutableState<CoordSystem>,
    private val isMockingState: MutableState<Boolean>,
    private val showFloatingDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Text such as "abc" or an empty field parses to null, and that shows the
        // invalid-coordinates toast.
        val lat = currentLatState.value.toDoubleOrNull()
        val lng = currentLngState.value.toDoubleOrNull()
        if (lat == null || lng == null) {
            Toast.makeText(activity, S.invalidCoords, Toast.LENGTH_SHORT).show()
            return
        }
        // The bounds are inclusive: 90 and -180 pass, while 90.01 fails.
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            Toast.makeText(activity, S.coordsOutOfRange, Toast.LENGTH_SHORT).show()
            return
        }
        // canUse is fixed when the action is built, so a later activation does not change this
        // instance.
        if (!canUse) { showPaywallState.value = true; return }
        if (!activity.isDeveloperOptionsEnabled()) {
            showGuideDialogState.value = GuideType.ENABLE_DEVELOPER_OPTIONS; return
        }
        if (!activity.isMockLocationEnabled()) {
            showGuideDialogState.value = GuideType.SELECT_MOCK_APP; return
        }
        try {
            MockLocationService.startMocking(
                activity, lat, lng, currentCoordSystemState.value
            )
            isMockingState.value = true
            showFloatingDialogState.value = true
        } catch (e: Exception) {
            // A failed start is handled like a missing mock-app selection. The guide is shown, and
            // isMocking stays false.
            showGuideDialogState.value = GuideType.SELECT_MOCK_APP
        }
    }
}
