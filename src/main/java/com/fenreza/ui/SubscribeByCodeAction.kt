package com.fenreza.ui

import androidx.compose.runtime.MutableState

/** Suscribe con el código introducido en el paywall. */
internal class SubscribeByCodeAction(
    private val onSubscribeByCode: (String) -> Unit,
    private val codeText: MutableState<String>
) : () -> Unit {
    /**
     * Reads codeText at click time, so the latest text is sent, even an empty one.
     */
    override fun invoke() = onSubscribeByCode(codeText.value)
}
