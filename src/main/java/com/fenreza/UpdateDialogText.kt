/*
 * Renders the update dialog body: the new-version label with the version name, a blank line, then
 * the update log.
 */
package com.fenreza

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.fenreza.data.UpdateInfo
import com.fenreza.ui.S

@Composable
fun UpdateDialogText(updateInfo: MutableState<UpdateInfo?>) {
    Text(
        S.updateNewVersion + updateInfo.value!!.versionName + "\n\n" + updateInfo.value!!.updateLog
    )
}
