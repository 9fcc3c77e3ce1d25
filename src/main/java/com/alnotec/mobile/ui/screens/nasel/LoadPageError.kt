package com.alnotec.mobile.ui.screens.nasel

/**
 * Surface a load failure instead of leaving the grid silently empty.
 */
internal suspend fun loadPageError(vm: NaselViewModel, e: Throwable) {
    vm.state.value = vm.state.value.copy(isLoading = false, error = e.message ?: "Ошибка загрузки")
}
