/*
 * Builds the automation part of the settings column: two switches, each followed by an interval
 * field that is animated in only while its switch is on. The switches and fields share the same
 * state and view model. Toggling a switch therefore goes to the view model first, and the field
 * appears only after the state changes.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoMode
import androidx.compose.material.icons.filled.Update
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Секция автоматизации (авто-обновление данных и приложения).
 */
@Composable
internal fun ColumnScope.SettingsUpdateSection(
    state: State<SettingsUiState>,
    viewModel: SettingsViewModel,
) {
    SettingsSwitch(
        title = "Авто-обновление данных",
        checked = state.value.autoUpdateData,
        onCheckedChange = viewModel::onAutoUpdateChange,
        icon = Icons.Filled.AutoMode,
    )
    // Hiding the field leaves autoUpdateIntervalHours untouched, since this section only reads it.
    AnimatedVisibility(visible = state.value.autoUpdateData) {
        SettingsIntervalField(state = state, viewModel = viewModel)
    }
    SettingsSwitch(
        title = "Проверять обновления приложения",
        checked = state.value.checkUpdates,
        onCheckedChange = viewModel::onCheckUpdatesChange,
        icon = Icons.Filled.Update,
    )
    AnimatedVisibility(visible = state.value.checkUpdates) {
        SettingsAppIntervalField(state = state, viewModel = viewModel)
    }
}
