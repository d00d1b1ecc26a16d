/*
 * Shows a text button labelled S.updateNow whose click handler comes from updateClick, given the
 * activity and the shared update info holder.
 */
package com.fenreza

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.fenreza.data.UpdateInfo
import com.fenreza.ui.S

@Composable
fun UpdateButton(activity: MainActivity, updateInfo: MutableState<UpdateInfo?>) {
    TextButton(onClick = updateClick(activity = activity, updateInfo = updateInfo)) {
        Text(S.updateNow)
    }
}
