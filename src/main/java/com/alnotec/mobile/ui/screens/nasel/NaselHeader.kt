/*
 * Lays out the screen title with a count badge beside it. The count comes from the passed
 * NaselState, and because the row reads uiState.value, it recomposes whenever that state changes.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Header showing the title and optional total count badge.
 */
@Composable
fun NaselHeader(uiState: State<NaselState>) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Both a full and a compact font size are passed; NaselTitle itself decides which of the
        // two it uses.
        NaselTitle(
            "Население",
            fullTextFontSize = 18.sp,
            compactTextFontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
        // A count of zero or below hides the badge, so only the title is shown; for example,
        // totalCount 42 renders as "· 42".
        if (uiState.value.totalCount > 0) {
            // maxLines = 1 keeps a long count on one line, and the 0.75 alpha dims the badge
            // against the bold title.
            Text(
                text = "· ${uiState.value.totalCount}",
                color = Color.White.copy(alpha = 0.75f),
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
