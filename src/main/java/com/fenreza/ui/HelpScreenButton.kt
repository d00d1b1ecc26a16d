/*
 * Back arrow icon button that just forwards clicks to onBack; the icon has no content description
 * for accessibility services.
 */
package com.fenreza.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun HelpScreenButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.Default.ArrowBack, contentDescription = null)
    }
}
