/*
 * Draws one saved place as a clickable card, with the name and a line of latitude, longitude and
 * system tag on the left and edit and delete icon buttons on the right. All three actions go to
 * callbacks; the card holds no state of its own.
 */
package com.fenreza.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenreza.data.SavedLocation

/** One saved place: a tap selects it; the icons edit or delete it. */
@Composable
fun LocationItem(location: SavedLocation, onSelect: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    // The card's click selects the place; taps on the icon buttons are handled by those buttons
    // and do not also select it.
    Card(onClick = onSelect, modifier = Modifier.fillMaxWidth()) {
        // Padding is set only at the start, because the icon buttons at the end bring their own
        // touch area.
        Row(Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The text column takes all the width left over, which keeps the two icons at the end
            // of the row.
            Column(Modifier.weight(1f)) {
                Text(location.name, fontWeight = FontWeight.Medium)
                // Shows the raw doubles, then two spaces and the tag, for example 31.2304,
                // 121.4737 followed by the tag.
                Text(
                    "${location.latitude}, ${location.longitude}  ${location.coordSystem.tag}",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            IconButton(onClick = onEdit) {
                Icon(Icons.Default.Edit, contentDescription = S.editLocationTitle)
            }
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, contentDescription = S.delete)
            }
        }
    }
}
