/*
 * Binds one saved location to a delete callback so callers can pass a zero-argument click handler.
 */
package com.fenreza.ui

import com.fenreza.data.SavedLocation

/** Lambdas estables para LocationItem. */
internal class DeleteLocationAction(
    private val onDeleteLocation: (SavedLocation) -> Unit,
    private val location: SavedLocation
) : () -> Unit {
    override fun invoke() = onDeleteLocation(location)
}
