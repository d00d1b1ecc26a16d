/*
 * Opens the current update's download URL in an app that handles ACTION_VIEW for it.
 */
package com.fenreza

import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.fenreza.data.UpdateInfo

/** 打开更新包下载地址。 */
class OpenUpdateUrlAction(
    private val activity: MainActivity,
    private val updateInfoState: MutableState<UpdateInfo?>
) : () -> Unit {
    /**
     * Needs a non-null UpdateInfo; with none set, the !! throws before any intent is sent.
     */
    override fun invoke() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
            updateInfoState.value!!.downloadUrl)))
    }
}
