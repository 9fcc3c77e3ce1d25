/*
 * Lays out the core settings inside a column: the server URL field, the page size field and the
 * switch for clearing the previous period's data. Each control reads its value from the one
 * SettingsUiState and sends changes straight to the matching SettingsViewModel handler. What
 * appears on screen therefore changes only when the view model updates that state. The ColumnScope
 * receiver restricts calls to a column's content.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.Link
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
 * Секция основных полей настроек (URL сервера, размер страницы, очистка прошлого периода).
 */
@Composable
internal fun ColumnScope.SettingsFieldsSection(
    state: State<SettingsUiState>,
    viewModel: SettingsViewModel,
) {
    // The URL is shown exactly as stored, with no conversion. The Uri keyboard type only changes
    // the soft keyboard layout and doesn't filter what is entered.
    OutlinedTextField(
        value = state.value.serverUrl,
        onValueChange = viewModel::onServerUrlChange,
        label = { Text("Server URL") },
        leadingIcon = { Icon(Icons.Filled.Link, contentDescription = null) },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        textStyle = TextStyle(fontSize = 18.sp),
        shape = RoundedCornerShape(12.dp),
        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
            keyboardType = androidx.compose.ui.text.input.KeyboardType.Uri,
        ),
    )
    Spacer(Modifier.height(16.dp))
    // Page size is held as a number, so 0 shows as an empty field and 50 shows as "50". The raw,
    // unparsed text is passed to onPageSizeChange, and the field only shows what the state holds
    // afterwards.
    OutlinedTextField(
        value = if (state.value.pageSize == 0) "" else state.value.pageSize.toString(),
        onValueChange = viewModel::onPageSizeChange,
        label = { Text("Page Size") },
        leadingIcon = { Icon(Icons.Filled.FormatListNumbered, contentDescription = null) },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        textStyle = TextStyle(fontSize = 18.sp),
        shape = RoundedCornerShape(12.dp),
        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
            keyboardType = androidx.compose.ui.text.input.KeyboardType.Number,
        ),
    )
    // A smaller gap than the 16 dp above separates the switch from the text fields.
    Spacer(Modifier.height(8.dp))
    SettingsSwitch(
        title = "Очистка прошлого периода",
        checked = state.value.clearPrevPeriodData,
        onCheckedChange = viewModel::onClearPrevPeriodChange,
        icon = Icons.Filled.CleaningServices,
    )
}
