package com.fenreza.ui

/** Acción de start/stop del botón de protección. */
internal class ToggleMockingAction(
    private val isMocking: Boolean,
    private val onStopMocking: () -> Unit,
    private val onStartMocking: () -> Unit
) : () -> Unit {
    /**
     * isMocking is fixed when built; rebuild this when state changes.
     */
    override fun invoke() = if (isMocking) onStopMocking() else onStartMocking()
}
