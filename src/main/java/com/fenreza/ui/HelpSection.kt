/*
 * Draws one full-width help card: a bold 16sp title, an 8dp gap, then an optional 14sp paragraph
 * and an optional composable body.
 */
package com.fenreza.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A card of the help screen: its title, then its text and/or its own body. */
@Composable
fun HelpSection(title: String, text: String?, body: (@Composable () -> Unit)? = null) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // The gap is kept even when neither text nor body is given.
            Spacer(Modifier.height(8.dp))
            // Null text draws nothing here, as in the setup and contact sections; when both are
            // given, the text comes before the body.
            if (text != null) Text(text, fontSize = 14.sp, lineHeight = 22.sp)
            body?.invoke()
        }
    }
}
