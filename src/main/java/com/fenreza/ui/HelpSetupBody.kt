package com.fenreza.ui

import android.os.Build
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Setup section of the help screen: detected brand and its setup steps
internal val HelpSetupBody: @Composable () -> Unit = {
    val guide = remember { getDevGuideForBrand() }
    // Manufacturer name with its first letter upper-cased
    val brand = remember { Build.MANUFACTURER.replaceFirstChar { it.uppercase() } }
    Text(
        text = S.brandDetected(brand),
        color = MaterialTheme.colorScheme.primary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = S.helpSetupContent(guide.step1, guide.step2),
        fontSize = 14.sp,
        lineHeight = 22.sp
    )
}
