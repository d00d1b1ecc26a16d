/*
 * Adapts a per-location content-type function to the index-based form lazy lists expect, looking
 * up items[index].
 */
package com.fenreza.ui

import com.fenreza.data.SavedLocation

internal class LocationItemsContentType(
    private val contentType: (SavedLocation) -> Any?,
    private val items: List<SavedLocation>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
