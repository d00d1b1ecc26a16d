package com.fenreza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Content of the feedback submit button
internal val FeedbackSubmitButtonContent: @Composable RowScope.() -> Unit = {
    Text(S.feedbackSubmit)
}
