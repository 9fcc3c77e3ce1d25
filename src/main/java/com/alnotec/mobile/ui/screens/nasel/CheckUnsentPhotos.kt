package com.alnotec.mobile.ui.screens.nasel


/**
 * Raises the unsent-readings reminder when the inspector has readings that are ready to send.
 * A failed check leaves the reminder off.
 */
internal suspend fun checkUnsentPhotos(vm: NaselViewModel) {
    try {
        val pre = vm.repository.sendPrecheck(vm.currentCode, "")
        if (pre.ready > 0) vm.state.value = vm.state.value.copy(showUnsentAlert = true)
    } catch (_: Exception) {
    }
}
