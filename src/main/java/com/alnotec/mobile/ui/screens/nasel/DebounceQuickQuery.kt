package com.alnotec.mobile.ui.screens.nasel

import kotlinx.coroutines.delay

/** Debounced reload after a quick-query keystroke. */
internal suspend fun debounceQuickQuery(vm: NaselViewModel) {
    delay(300)
    vm.loadReadings(0)
}
