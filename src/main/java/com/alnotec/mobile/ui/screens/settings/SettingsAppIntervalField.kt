/*
 * Renders the numeric input for the hours between app update checks. It reads autoUpdateAppHours
 * from the shared settings state and passes each edit, as raw text, to the view model's
 * onAutoUpdateAppChange. The AnimatedVisibilityScope receiver means it can only be called inside
 * an AnimatedVisibility content block, which is where the update section places it while update
 * checks are on.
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
 * Поле ввода интервала проверки обновлений приложения.
 */
@Composable
internal fun AnimatedVisibilityScope.SettingsAppIntervalField(
    state: State<SettingsUiState>,
    viewModel: SettingsViewModel,
) {
    // A zero interval shows as an empty field, so 0 displays as "" and 24 displays as "24". The
    // field is controlled, so typed text appears only after the view model writes a new value into
    // the state.
    OutlinedTextField(
        value = if (state.value.autoUpdateAppHours == 0) "" else state.value.autoUpdateAppHours.toString(),
        onValueChange = viewModel::onAutoUpdateAppChange,
        label = { Text("Интервал проверки") },
        leadingIcon = { Icon(Icons.Filled.Timer, contentDescription = null) },
        supportingText = { Text("Интервал проверки обновлений приложения") },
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
