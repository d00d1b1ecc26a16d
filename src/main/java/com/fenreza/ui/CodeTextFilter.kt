package com.fenreza.ui

import androidx.compose.runtime.MutableState

/** Sanea el código: mayúsculas y solo alfanumérico + '-', máx 16. */
internal class CodeTextFilter(
    private val codeText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(v: String) {
        // For example, "ab-12 c" becomes "AB-12C".
        val f = v.uppercase().filter { it.isLetterOrDigit() || it == '-' }
        // Longer input is dropped, keeping the previous value.
        if (f.length <= 16) codeText.value = f
    }
}
