/*
 * Lays out two icon buttons in the top bar's row: the first calls the language callback directly,
 * and the second opens help by setting shared state to true.
 */
package com.fenreza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Acciones de la barra superior (idioma y ayuda). */
internal class TopBarActions(
    private val onToggleLanguage: () -> Unit,
    private val showHelp: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        IconButton(onClick = onToggleLanguage) {
            Icon(imageVector = Icons.Default.Language, contentDescription = null)
        }
        // Remembered on the state holder, so the same action instance is reused across
        // recompositions while that holder stays the same.
        val onShowHelp = remember(showHelp) { ShowHelpAction(showHelp) }
        IconButton(onClick = onShowHelp) {
            Icon(imageVector = Icons.Default.Info, contentDescription = null)
        }
    }
}
