/*
 * Builds the help screen body as one scrolling column of titled sections, inside the caller's
 * padding. Most sections pass a title and text, while the setup and contact sections pass null
 * text and supply their own body composable. The contact button sets a remembered flag that adds
 * FeedbackDialog to the composition, and the dialog's callback clears it again.
 */
package com.fenreza.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Scrollable help screen body
internal val HelpScreenContent: @Composable (PaddingValues) -> Unit = { padding ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        HelpSection(S.helpWhatTitle, S.helpWhatContent)
        // Null text, since HelpSetupBody shows the detected brand and its steps instead.
        HelpSection(S.helpSetupTitle, null, HelpSetupBody)
        HelpSection(S.helpHowTitle, S.helpHowContent)
        HelpSection(S.helpLocMgmtTitle, S.helpLocMgmtContent)
        HelpSection(S.helpFloatingTitle, S.helpFloatingContent)
        HelpSection(S.helpBgTitle, S.helpBgContent)
        HelpSection(S.helpCoordTitle, S.helpCoordContent)
        HelpSection(S.helpSubTitle, S.helpSubContent)
        HelpSection(S.helpFaqTitle, S.helpFaqContent)
        HelpSection(S.helpDisclaimerTitle, S.helpDisclaimerContent)
        // Remembered, so the flag outlives recompositions until the dialog callback resets it.
        var showFeedback by remember { mutableStateOf(false) }
        HelpSection(S.helpContactTitle, null) {
            Text(S.helpContactDesc, fontSize = 14.sp, lineHeight = 22.sp)
            Spacer(Modifier.height(12.dp))
            Button(onClick = { showFeedback = true }, content = ContactSendButtonContent)
        }
        if (showFeedback) {
            // The trailing lambda runs when the dialog is closed and removes it by clearing the
            // flag.
            FeedbackDialog { showFeedback = false }
        }
        // Together with the column's 16 dp spacing, this leaves 32 dp after the preceding item.
        Spacer(Modifier.height(16.dp))
    }
}
