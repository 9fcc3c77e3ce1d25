package com.alnotec.mobile.ui.screens.nasel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Смена ЛС. При смене кода или фильтра — сброс и перезагрузка списка.
 * Если передан фильтр, после этого вызывается [onComplete].
 */
internal suspend fun selectNasel(
    viewModel: NaselViewModel,
    code: String,
    chiefName: String,
    selectedName: String?,
    onComplete: () -> Unit
) {
    val codeChanged = viewModel.currentCode != code
    // A null selectedName keeps the current filter, so it never counts as a change.
    val filterChanged = selectedName != null && selectedName != viewModel.state.value.filterSql
    if (codeChanged || filterChanged) {
        viewModel.currentCode = code
        viewModel.currentChiefName = chiefName
        if (selectedName != null) {
            viewModel.state.value = viewModel.state.value.copy(
                filterSql = selectedName,
                quickQuery = ""
            )
        }
        // Page 0 with clean drops rows from the previous code or filter.
        viewModel.loadReadings(0, clean = true)
        // Проверка неотправленных фото — однократно за сессию.
        if (!viewModel.unsentChecked) {
            // Set before launching so a later selection cannot start a second check.
            viewModel.unsentChecked = true
            viewModel.viewModelScope.launch { checkUnsentPhotos(viewModel) }
        }
    }
    // Called whenever a filter is passed, even if nothing changed.
    if (selectedName != null) {
        onComplete()
    }
}
