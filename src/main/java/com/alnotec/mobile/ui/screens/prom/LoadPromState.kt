/*
 * Reloads the view model only when the division code changed, nothing is loaded yet, or a new
 * filter differs from the stored one.
 */
package com.alnotec.mobile.ui.screens.prom


fun loadPromState(
    viewModel: PromViewModel,
    fsbdvcode: String,
    chiefname: String,
    filterSql: String?,
    onClearFilter: () -> Unit,
) {
    val state = viewModel.stateFlow
    val needsReload = viewModel.fsbdvcode != fsbdvcode || !viewModel.loaded || (filterSql != null && filterSql != state.value.filterSql)
    if (needsReload) {
        if (filterSql != null && filterSql != state.value.filterSql) {
            state.value = state.value.copy(filterSql = filterSql)
        }
        viewModel.loadReasons()
        viewModel.initialize(chiefname, fsbdvcode)
    }
    // onClearFilter runs for any non-null filter, even when no reload happened.
    if (filterSql != null) onClearFilter()
}
