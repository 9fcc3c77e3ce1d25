package com.alnotec.mobile.ui.screens.nasel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

/**
 * Stores each typed query, cancels the earlier search job and starts a new one in the view model
 * scope.
 */
internal class QuickQueryChangeRef(private val vm: NaselViewModel) : (String) -> Unit {
    override fun invoke(q: String) {
        vm.state.value = vm.state.value.copy(quickQuery = q)
        vm.searchJob?.cancel()
        vm.searchJob = vm.viewModelScope.launch(block = onQuickQueryChangeBlock(vm))
    }
}
