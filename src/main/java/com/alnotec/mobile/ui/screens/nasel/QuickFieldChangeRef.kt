/*
 * Changes the quick-filter field; only an actual change with a non-blank query cancels the pending
 * search and reloads from page zero.
 */
package com.alnotec.mobile.ui.screens.nasel

internal class QuickFieldChangeRef(private val vm: NaselViewModel) : (QuickFilterField) -> Unit {
    override fun invoke(f: QuickFilterField) {
        if (f != vm.state.value.quickField) {
            vm.state.value = vm.state.value.copy(quickField = f)
            if (vm.state.value.quickQuery.isNotBlank()) {
                vm.searchJob?.cancel()
                vm.loadReadings(0)
            }
        }
    }
}
