/*
 * Re-syncs trial and activation state into Compose state holders after asking TrialManager to
 * refresh from the server.
 */
package com.fenreza

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.fenreza.data.SubscriptionManager
import com.fenreza.data.TrialManager

suspend fun refreshTrialStatus(
    activity: MainActivity,
    isCodeActivated: MutableState<Boolean>,
    trialRemainingMillis: MutableLongState
) {
    val result = TrialManager.refreshFromServer(activity)
    // A negative refresh result is stored as -1 instead of the locally computed remaining time.
    trialRemainingMillis.longValue = if (result < 0) -1L else TrialManager.getRemainingMillis(activity)
    if (!SubscriptionManager.isActivated(activity)) {
        if (SubscriptionManager.checkDevice(activity)) isCodeActivated.value = true
    } else { if (!SubscriptionManager.verify(activity)) isCodeActivated.value = false }

}
