/*
 * Closes the update prompt by clearing the shared UpdateInfo, unless that update is forced.
 */
package com.fenreza

import androidx.compose.runtime.MutableState

import com.fenreza.data.UpdateInfo

/** 关闭更新弹窗；仅非强制更新可关闭。 */
class DismissUpdateAction(
    private val updateInfoState: MutableState<UpdateInfo?>
) : () -> Unit {
    override fun invoke() {
        // A prompt must be showing, because a null state makes the !! throw.
        val update = updateInfoState.value!!
        if (!update.force) {
            updateInfoState.value = null
        }
    }
}
