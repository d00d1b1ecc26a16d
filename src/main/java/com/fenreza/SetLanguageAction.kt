/*
 * Toggles the app language through LanguageManager and stores the returned flag in S.en.
 */
package com.fenreza

import com.fenreza.data.LanguageManager
import com.fenreza.ui.S

/** 切换语言。 */
class SetLanguageAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        S.en = LanguageManager.INSTANCE.toggle(activity)
    }
}
