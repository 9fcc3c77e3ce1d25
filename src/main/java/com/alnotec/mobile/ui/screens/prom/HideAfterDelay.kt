/*
 * Suspends for two seconds, then hides the given visibility flag through setVisible.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideAfterDelay(visibleState: MutableState<Boolean>) {
    delay(2000L)
    setVisible(visibleState, false)
}
