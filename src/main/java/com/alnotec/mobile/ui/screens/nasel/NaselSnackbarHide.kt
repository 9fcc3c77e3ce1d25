/*
 * Hides the flag after two seconds unless the calling coroutine is cancelled first.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun hideAfterDelay(visibleState: MutableState<Boolean>) {
    delay(2000)
    visibleState.value = false
}
