/*
 * Stops mocking in three steps: the mock service first, then the floating window service, then the
 * isMocking flag is cleared.
 */
package com.fenreza

import androidx.compose.runtime.MutableState

import com.fenreza.service.FloatingWindowService
import com.fenreza.service.MockLocationService

/** 停止模拟：关服务、关浮窗、复位 isMocking。 */
class StopMockingAction(
    private val activity: MainActivity,
    private val isMockingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        MockLocationService.stopMocking(activity)
        FloatingWindowService.stop(activity)
        isMockingState.value = false
    }
}

/**
 * Unlike StopMockingAction, this leaves FloatingWindowService running; it only stops the mock
 * service and clears the flag.
 */
fun stopMockingAction(activity: MainActivity, isMocking: MutableState<Boolean>) {
    MockLocationService.stopMocking(activity)
    isMocking.value = false
}
