/*
 * Renders the plus icon for adding a location as a composable function object, choosing its tint
 * from the current list size: with 4 saved locations it takes the theme's primary colour, with 5
 * or more it turns gray.
 */
package com.fenreza.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.fenreza.data.SavedLocation

/** Icono de añadir ubicación; en gris a partir de 5 ubicaciones guardadas. */
internal class AddLocationIconContent(
    private val savedLocations: List<SavedLocation>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = S.addLocation,
            tint = if (savedLocations.size < 5) MaterialTheme.colorScheme.primary
                   else Color.Gray
        )
    }
}
