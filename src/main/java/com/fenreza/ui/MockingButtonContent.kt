/*
 * Draws the icon and label inside the start/stop button, both picked from the isMocking flag
 * passed at construction: true shows the stop icon and stop text, false shows the play icon and
 * start text.
 */
package com.fenreza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Contenido interno del botón grande de iniciar/detener protección. */
internal class MockingButtonContent(
    private val isMocking: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // No content description, because the text beside the icon already labels the button.
        Icon(
            imageVector = if (isMocking) Icons.Default.Stop else Icons.Default.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // Keeps an 8 dp gap between the icon and the label.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = if (isMocking) S.stopProtection else S.startProtection,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
