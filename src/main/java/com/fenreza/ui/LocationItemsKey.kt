/*
 * Adapts a per-location key function to an index-based lookup over the same list.
 */
package com.fenreza.ui

import com.fenreza.data.SavedLocation

internal class LocationItemsKey(
    private val key: (SavedLocation) -> Any?,
    private val items: List<SavedLocation>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
