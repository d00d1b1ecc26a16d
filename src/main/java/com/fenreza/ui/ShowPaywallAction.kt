/*
 * Wraps the paywall callback so it can be passed as an object.
 */
package com.fenreza.ui

/** Abre el paywall. */
internal class ShowPaywallAction(private val onShowPaywall: () -> Unit) : () -> Unit {
    override fun invoke() = onShowPaywall()
}
