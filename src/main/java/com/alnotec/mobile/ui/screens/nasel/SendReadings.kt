package com.alnotec.mobile.ui.screens.nasel


/** Runs the send precheck for the current filter and publishes its result. */
internal suspend fun sendReadings(vm: NaselViewModel) {
    try {
        val pre = vm.repository
            .sendPrecheck(vm.currentCode, vm.state.value.filterSql)
        vm.state.value = vm.state.value.copy(sendPrecheck = pre)
    } catch (e: Exception) {
        vm.state.value = vm.state.value.copy(error = "Ошибка: ${e.message}")
    }
}
