package com.fenreza.ui

import com.fenreza.data.SavedLocation

/** Devuelve siempre null; tipo de contenido por defecto para LazyListScope.items. */
internal object LocationItemsDefaultContentType : (SavedLocation) -> Any? {
    /**
     * Ignores the item, so every row shares one content type.
     */
    override fun invoke(item: SavedLocation): Any? = null
}
