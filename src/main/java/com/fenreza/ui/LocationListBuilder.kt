/*
 * Fills a LazyColumn with one entry per saved location, sharing a single LocationItemContent that
 * renders each row by index.
 */
package com.fenreza.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.fenreza.data.SavedLocation

/**
 * Bloque de la LazyColumn para construir la lista de ubicaciones guardadas.
 */
internal class LocationListBuilder(
    private val savedLocations: List<SavedLocation>,
    private val onSelectLocation: (SavedLocation) -> Unit,
    private val editingLocation: MutableState<SavedLocation?>,
    private val onDeleteLocation: (SavedLocation) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val itemContent = LocationItemContent(savedLocations, onSelectLocation, editingLocation, onDeleteLocation)
        // With key set to null, rows are keyed by position, and the default content type gives
        // null for every row, so all rows share one type.
        lazyColumn.items(
            count = savedLocations.size,
            key = null,
            contentType = LocationItemsContentType(LocationItemsDefaultContentType, savedLocations),
            itemContent = { itemContent.invoke(this, it) }
        )
    }
}
