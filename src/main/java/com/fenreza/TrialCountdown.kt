/*
 * Updates the remaining trial time once a minute, first after a one-minute wait, looping until its
 * coroutine is cancelled.
 */
package com.fenreza

import androidx.compose.runtime.MutableLongState
import com.fenreza.data.TrialManager

suspend fun trialCountdown(activity: MainActivity, trialRemainingMillis: MutableLongState) {
    kotlinx.coroutines.delay(60000L)
    while (true) {
        trialRemainingMillis.longValue = TrialManager.getRemainingMillis(activity)
        kotlinx.coroutines.delay(60000L)
    }
}
