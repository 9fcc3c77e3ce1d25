/*
 * Renders the numeric field for the data auto-update interval in hours. It is bound to
 * autoUpdateIntervalHours in the settings state, and each edit is passed as raw text to
 * onAutoUpdateIntervalChange. It extends AnimatedVisibilityScope, so it can only be placed inside
 * an AnimatedVisibility block, and the update section shows it there while auto-update is on.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Поле ввода интервала авто-обновления данных.
 */
@Composable
internal fun AnimatedVisibilityScope.SettingsIntervalField(
    state: State<SettingsUiState>,
    viewModel: SettingsViewModel,
) {
    // An interval of 0 is displayed as an empty field and 6 as "6". The Number keyboard type is
    // only a keyboard hint and doesn't filter pasted text.
    OutlinedTextField(
        value = if (state.value.autoUpdateIntervalHours == 0) "" else state.value.autoUpdateIntervalHours.toString(),
        onValueChange = viewModel::onAutoUpdateIntervalChange,
        label = { Text("Интервал обновления") },
        leadingIcon = { Icon(Icons.Filled.Timer, contentDescription = null) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        singleLine = true,
        textStyle = TextStyle(fontSize = 18.sp),
        shape = RoundedCornerShape(12.dp),
        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
            keyboardType = androidx.compose.ui.text.input.KeyboardType.Number,
        ),
    )
}
