/*
 * Starts MapPickerActivity through the activity's mapPickerLauncher, so the picked result goes to
 * that launcher's callback.
 */
package com.fenreza

import android.content.Intent

/** 打开地图选点。 */
class OpenMapPickerAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.mapPickerLauncher.launch(Intent(activity, MapPickerActivity::class.java))
    }
}
