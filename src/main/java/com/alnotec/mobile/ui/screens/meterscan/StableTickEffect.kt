/*
 * Sleeps out the rest of a 1.5 s window, then re-reads the view model's live state, because the
 * snapshot may be stale after the delay.
 */
package com.alnotec.mobile.ui.screens.meterscan

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.delay

// Bumps the tick once the reading has stayed confident for 1.5 s without a captured photo.
internal suspend fun awaitStableTick(
    viewModel: MeterScanViewModel,
    tick: MutableState<Int>,
    uiState: State<MeterScanUiState>,
) {
    if (uiState.value.capturedPhotoPath != null) return
    val since = uiState.value.highConfidenceSinceMs ?: return
    // Example: confident since 1,000 ms ago gives remaining 500, so it sleeps 500 ms; since 2,000
    // ms ago gives -500, so there is no delay.
    val remaining = 1_500L - (System.currentTimeMillis() - since)
    if (remaining > 0L) delay(remaining)
    val state = viewModel.mutableUiState.value
    if (state.capturedPhotoPath != null) return
    val stillStable = state.highConfidenceSinceMs
    if (stillStable != null && System.currentTimeMillis() - stillStable >= 1_500L) {
        tick.value += 1
    }
}
