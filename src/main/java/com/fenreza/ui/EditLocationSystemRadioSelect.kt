package com.fenreza.ui

import androidx.compose.runtime.MutableState
import com.fenreza.data.CoordSystem

/**
 * Same as the row select, for the radio button of that row.
 */
internal class EditLocationSystemRadioSelect(
    private val system: CoordSystem,
    private val selectedCoordSystemDelegate: MutableState<CoordSystem>
) : () -> Unit {
    override fun invoke() {
        selectedCoordSystemDelegate.value = system
    }
}
