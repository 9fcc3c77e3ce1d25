/*
 * Shows a flash-on icon while the torch is lit and a flash-off icon otherwise, with a fixed,
 * non-localized content description.
 */
package com.alnotec.mobile.ui.screens.meterscan

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun TorchIcon(uiState: State<MeterScanUiState>) {
    Icon(
        if (uiState.value.torchOn) Icons.Filled.FlashOn else Icons.Filled.FlashOff,
        "Фонарик",
    )
}
