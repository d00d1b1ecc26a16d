/*
 * Selecting a row writes its coordinate system into the shared state, which the confirm handler
 * reads later.
 */
package com.fenreza.ui

import androidx.compose.runtime.MutableState
import com.fenreza.data.CoordSystem

internal class EditLocationSystemRowSelect(
    private val system: CoordSystem,
    private val selectedCoordSystemDelegate: MutableState<CoordSystem>
) : () -> Unit {
    override fun invoke() {
        selectedCoordSystemDelegate.value = system
    }
}
