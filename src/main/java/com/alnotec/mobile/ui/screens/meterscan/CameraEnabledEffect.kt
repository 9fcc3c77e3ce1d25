/*
 * Writes the requested camera-enabled flag into shared Compose state; nothing here suspends.
 */
package com.alnotec.mobile.ui.screens.meterscan

import androidx.compose.runtime.MutableState

internal suspend fun setCameraEnabled(state: MutableState<Boolean>, enabled: Boolean) {
    state.value = enabled
}
