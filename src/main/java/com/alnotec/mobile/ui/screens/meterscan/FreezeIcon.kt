/*
 * Shows a play icon while the scan is frozen, since a tap resumes it, and a pause icon otherwise.
 */
package com.alnotec.mobile.ui.screens.meterscan

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun FreezeIcon(uiState: State<MeterScanUiState>) {
    // Reading uiState.value here recomposes the icon whenever the frozen flag changes.
    Icon(
        if (uiState.value.frozen) Icons.Filled.PlayArrow else Icons.Filled.Pause,
        "Заморозить",
    )
}
