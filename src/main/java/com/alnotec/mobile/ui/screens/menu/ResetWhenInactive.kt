package com.alnotec.mobile.ui.screens.menu

import androidx.compose.runtime.MutableState

/** Сбрасывает [state] в false, если [active] ложно. */
internal fun resetWhenInactive(state: MutableState<Boolean>, active: Boolean) {
    // A true active leaves state unchanged; it is never set to true here.
    if (!active) {
        state.value = false
    }
}
