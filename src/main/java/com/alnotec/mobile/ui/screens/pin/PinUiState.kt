/*
 * Immutable snapshot of the PIN screen's settings, lock flag and mode.
 */
package com.alnotec.mobile.ui.screens.pin

data class PinUiState(
    val pinEnabled: Boolean,
    val storedPin: String,
    val isLocked: Boolean,
    val pinMode: String,
)
