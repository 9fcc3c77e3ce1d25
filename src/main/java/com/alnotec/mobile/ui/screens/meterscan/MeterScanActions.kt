/*
 * Lays out torch, freeze and capture buttons in a row, each sending its click straight to a
 * view-model handler.
 */
package com.alnotec.mobile.ui.screens.meterscan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.alnotec.mobile.R

@Composable
internal fun RowScope.MeterScanActions(
    viewModel: MeterScanViewModel,
    uiState: State<MeterScanUiState>,
) {
    // The toggle icons take the State itself rather than its value, so the flag is read inside
    // each icon and only that icon recomposes when the flag changes.
    IconButton(onClick = viewModel::onTorchToggle) { TorchIcon(uiState) }
    IconButton(onClick = viewModel::onFreezeToggle) { FreezeIcon(uiState) }
    IconButton(onClick = viewModel::onCapture) {
        Icon(Icons.Filled.CameraAlt, stringResource(R.string.action_capture))
    }
}
