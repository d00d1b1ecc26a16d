package com.fenreza

import androidx.compose.runtime.MutableState
import com.fenreza.data.UpdateInfo

/** The Update Now handler: opens the download URL. */
fun updateClick(activity: MainActivity, updateInfo: MutableState<UpdateInfo?>): () -> Unit =
    OpenUpdateUrlAction(activity, updateInfo)
