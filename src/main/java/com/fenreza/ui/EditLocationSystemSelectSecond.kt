package com.fenreza.ui

import androidx.compose.runtime.MutableState
import com.fenreza.data.CoordSystem

/**
 * Same as the first option; only the CoordSystem passed in differs.
 */
internal class EditLocationSystemSelectSecond(
    private val system: CoordSystem,
    private val selectedCoordSystemDelegate: MutableState<CoordSystem>
) : () -> Unit {
    override fun invoke() {
        selectedCoordSystemDelegate.value = system
    }
}
