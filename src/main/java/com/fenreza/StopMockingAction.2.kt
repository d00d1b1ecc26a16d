package com.fenreza

import androidx.compose.runtime.MutableState
import com.fenreza.service.MockLocationService

fun stopMockingAction(activity: MainActivity,isMocking: MutableState<Boolean>) {
    // The flag is cleared after the stop call, whatever that call did.
    MockLocationService.stopMocking(activity)
    isMocking.value = false
}
