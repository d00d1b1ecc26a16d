/*
 * Stores a longitude edit only if it is at most 15 characters made of digits, dots and minus
 * signs.
 */
package com.fenreza.ui

import androidx.compose.runtime.MutableState

internal class EditLocationLngFilter(
    private val lngDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(v: String) {
        if (v.length <= 15 && v.all { ch -> ch.isDigit() || ch == '.' || ch == '-' }) lngDelegate.value =
            v
    }
}
