/*
 * Draws one summary-table row for a lazy-list position. It looks the record up by index, marks the
 * row selected when that index equals the state's selectedIndex, and passes localIwmMap's entry
 * for the record's whcode, or 0 when there is none.
 */
package com.alnotec.mobile.ui.screens.svod

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alnotec.mobile.domain.model.Proverka

/**
 * Строка таблицы свода по позиции: нажатие на строку выделяет её, нажатие на ОВМ передаёт запись
 * в [onItemClick].
 */
class SvodItemLambda(
    private val records: List<Proverka>,
    private val scrollState: ScrollState,
    private val viewModel: SvodViewModel,
    private val onItemClick: (Proverka) -> Unit,
    private val uiState: State<*>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val proverka = records[index]
        // uiState is typed State<*>, so the value is cast; it must hold a SvodUiState, or the cast
        // throws.
        val state = uiState.value as SvodUiState
        SvodDataRow(
            proverka = proverka,
            index = index,
            selected = index == state.selectedIndex,
            localIwm = state.localIwmMap[proverka.whcode] ?: 0,
            scrollState = scrollState,
            onClick = {
                SvodViewModel.selectedIndex = index
                viewModel.uiStateFlow.value = viewModel.uiStateFlow.value.copy(selectedIndex = index)
            },
            onOwmClick = { onItemClick(proverka) }
        )
    }
}
