/*
 * Renders the body of each settings section as controls inside a caller-supplied column. Each
 * control reads one field from the current SettingsUiState snapshot and, on change, hands
 * SettingsViewModel.update a receiver lambda that returns a copy with only that field replaced.
 * NumberField and Toggle wrap this pattern for integer and boolean fields, and the theme and voice
 * rows call update directly in the same copy form. Fields that depend on an earlier switch are
 * hidden with AnimatedVisibility. The security section differs: its PIN switch reads
 * PinViewModel's own state, and its button only sets a MutableState flag owned by the caller.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.BatteryChargingFull
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Hearing
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.ui.screens.pin.PinViewModel

// Тела разделов экрана настроек. Every edit goes through SettingsViewModel.update or its
// onXChange methods and is stored only when the settings are applied.

@Composable
private fun NumberField(label: String, value: Int, viewModel: SettingsViewModel, set: SettingsUiState.(Int) -> SettingsUiState) {
    // Zero is shown as an empty field, and any text that does not parse as an Int is stored as 0.
    // Clearing the field and typing "abc" both store 0 and redisplay as empty, while "007" stores
    // 7 and redisplays as "7". The field applies no bounds of its own to the parsed number.
    OutlinedTextField(
        value = if (value == 0) "" else value.toString(),
        onValueChange = { t -> viewModel.update { set(t.toIntOrNull() ?: 0) } },
        label = { Text(label) },
        leadingIcon = { Icon(Icons.Filled.Timer, contentDescription = null) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}

/**
 * Adapts SettingsSwitch to the settings state: the new switch value goes to set, whose receiver is
 * the current state, so callers write copy(field = it).
 */
@Composable
private fun Toggle(title: String, checked: Boolean, icon: ImageVector, viewModel: SettingsViewModel, set: SettingsUiState.(Boolean) -> SettingsUiState) {
    SettingsSwitch(title, checked, { v -> viewModel.update { set(v) } }, icon)
}

@Composable
internal fun ColumnScope.ServerSectionContent(viewModel: SettingsViewModel, uiState: State<SettingsUiState>) {
    // The server section's fields are laid out entirely by SettingsFieldsSection, which receives
    // the State itself rather than a snapshot.
    SettingsFieldsSection(uiState, viewModel)
}

@Composable
internal fun ColumnScope.SyncSectionContent(viewModel: SettingsViewModel, uiState: State<SettingsUiState>) {
    SettingsUpdateSection(uiState, viewModel)
    Toggle("Авто-отправка показаний", uiState.value.autoSendReadings, Icons.Filled.Send, viewModel) { copy(autoSendReadings = it) }
}

@Composable
internal fun ColumnScope.PhotoSectionContent(viewModel: SettingsViewModel, uiState: State<SettingsUiState>) {
    // Reading uiState.value here subscribes this section, so any state change recomposes it with a
    // fresh snapshot.
    val s = uiState.value
    Toggle("Авто-отправка фото", s.autoSendPhoto, Icons.Filled.CloudUpload, viewModel) { copy(autoSendPhoto = it) }
    // The interval field is shown only while automatic photo upload is on; hiding it leaves
    // autoSendPhotoInterval unchanged in the state.
    AnimatedVisibility(visible = s.autoSendPhoto) {
        NumberField("Интервал отправки фото (мин)", s.autoSendPhotoInterval, viewModel) { copy(autoSendPhotoInterval = it) }
    }
    // Unlike the interval, the per-run batch size stays visible whether or not automatic upload is
    // enabled.
    NumberField("Фото за одну авто-отправку", s.autoSendPhotoBatchSize, viewModel) { copy(autoSendPhotoBatchSize = it) }
    Toggle("Отправка фото пачками", s.photoBatchUpload, Icons.Filled.PhotoLibrary, viewModel) { copy(photoBatchUpload = it) }
    AnimatedVisibility(visible = s.photoBatchUpload) {
        // SettingsPhotoBatchField is given the State object rather than the snapshot s, so it
        // reads the value itself.
        SettingsPhotoBatchField(state = uiState, viewModel = viewModel)
    }
    // The 50–100 range appears only in the label; NumberField stores whatever integer it parsed.
    NumberField("Размер фото (КБ, 50–100)", s.photoTargetKb, viewModel) { copy(photoTargetKb = it) }
    Toggle("Скачивать фото вместе с данными", s.downloadPhotosParallel, Icons.Filled.Download, viewModel) { copy(downloadPhotosParallel = it) }
}

@Composable
internal fun ColumnScope.BackupSectionContent(viewModel: SettingsViewModel, uiState: State<SettingsUiState>) {
    val s = uiState.value
    // Each backup switch is independent: none of them hides or disables another in this section.
    Toggle("Резервная копия данных", s.dataBackup, Icons.Filled.Backup, viewModel) { copy(dataBackup = it) }
    Toggle("Резерв БД на сервере", s.dbReserve, Icons.Filled.Storage, viewModel) { copy(dbReserve = it) }
    Toggle("Синхронизация журнала", s.journalReserve, Icons.Filled.CloudUpload, viewModel) { copy(journalReserve = it) }
    Toggle("Проверка неотправленных", s.failedUploadsCheck, Icons.Filled.ErrorOutline, viewModel) { copy(failedUploadsCheck = it) }
    Toggle("Напоминать о неотправленных", s.showUnsentAlert, Icons.Filled.NotificationsActive, viewModel) { copy(showUnsentAlert = it) }
    Toggle("Исправлять пути к фото", s.autoRepairPhotoPath, Icons.Filled.AutoFixHigh, viewModel) { copy(autoRepairPhotoPath = it) }
    Toggle("Исправлять показания по журналу", s.autoRepairReadings, Icons.Filled.Build, viewModel) { copy(autoRepairReadings = it) }
}

@Composable
internal fun ColumnScope.ThemeSectionContent(viewModel: SettingsViewModel, uiState: State<SettingsUiState>) {
    val s = uiState.value
    // The scheme, dark mode, font size and row colour rows each receive only their current value
    // and a setter that commits through update with the same copy pattern.
    ThemeSchemeRow(s.themeScheme) { v -> viewModel.update { copy(themeScheme = v) } }
    DarkModeRow(s.darkMode) { v -> viewModel.update { copy(darkMode = v) } }
    FontSizeRow("Шрифт: абоненты", s.naselAbonFontSize) { v -> viewModel.update { copy(naselAbonFontSize = v) } }
    FontSizeRow("Шрифт: счётчики", s.naselMeterFontSize) { v -> viewModel.update { copy(naselMeterFontSize = v) } }
    FontSizeRow("Шрифт: пром", s.promFontSize) { v -> viewModel.update { copy(promFontSize = v) } }
    FontSizeRow("Шрифт: свод", s.svodFontSize) { v -> viewModel.update { copy(svodFontSize = v) } }
    FontSizeRow("Шрифт: неплательщики", s.neplatFontSize) { v -> viewModel.update { copy(neplatFontSize = v) } }
    ColorPickerRow("Все показания сняты", s.subColorAllRead) { v -> viewModel.update { copy(subColorAllRead = v) } }
    ColorPickerRow("Сняты частично", s.subColorPartiallyRead) { v -> viewModel.update { copy(subColorPartiallyRead = v) } }
    ColorPickerRow("Отключён", s.subColorDisabled) { v -> viewModel.update { copy(subColorDisabled = v) } }
    ColorPickerRow("Не сняты", s.subColorNotRead) { v -> viewModel.update { copy(subColorNotRead = v) } }
    ColorPickerRow("Выбран", s.subColorSelected) { v -> viewModel.update { copy(subColorSelected = v) } }
    Toggle("Режим производительности", s.performanceMode, Icons.Filled.BatteryChargingFull, viewModel) { copy(performanceMode = it) }
    Toggle("Полевой режим", s.fieldMode, Icons.Filled.DarkMode, viewModel) { copy(fieldMode = it) }
    Toggle("Своя клавиатура", s.useCustomKeyboard, Icons.Filled.Keyboard, viewModel) { copy(useCustomKeyboard = it) }
}

@Composable
internal fun ColumnScope.MicSectionContent(uiState: State<SettingsUiState>, viewModel: SettingsViewModel, onInputClick: () -> Unit) {
    val s = uiState.value
    Toggle("Голосовой ввод показаний", s.voiceInput, Icons.Filled.Mic, viewModel) { copy(voiceInput = it) }
    // The language row stays visible even while voice input is off.
    VoiceLangRow(s.voiceLang) { v -> viewModel.update { copy(voiceLang = v) } }
    Toggle("Голосовые команды", s.voiceCommandEnabled, Icons.Filled.RecordVoiceOver, viewModel) { copy(voiceCommandEnabled = it) }
    Toggle("Распознавание на сервере", s.voiceAiFallback, Icons.Filled.SmartToy, viewModel) { copy(voiceAiFallback = it) }
    Toggle("Озвучивать ответы", s.voiceTtsFeedback, Icons.Filled.Hearing, viewModel) { copy(voiceTtsFeedback = it) }
    Toggle("Слово-активатор", s.voiceWakeWord, Icons.Filled.Mic, viewModel) { copy(voiceWakeWord = it) }
    Toggle("Сканер счётчиков", s.scannerEnabled, Icons.Filled.QrCodeScanner, viewModel) { copy(scannerEnabled = it) }
    // The button only invokes the caller's onInputClick; what it opens is decided by the caller.
    OutlinedButton(onClick = onInputClick, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Icon(Icons.Filled.Tune, contentDescription = null)
        Text("  Голосовые слова")
    }
}

@Composable
internal fun ColumnScope.SecuritySectionContent(
    viewModel: SettingsViewModel,
    pinViewModel: PinViewModel,
    uiState: State<SettingsUiState>,
    showPinDialog: MutableState<Boolean>,
    showChangePin: MutableState<Boolean>,
) {
    // PIN state comes from PinViewModel, not from SettingsUiState, so the switch and the change
    // button follow that view model's flow.
    val pinState = pinViewModel.uiState.collectAsState()
    // PinSetupCallback receives showPinDialog so it can raise the caller's PIN dialog. The switch
    // position is taken from pinEnabled, so it moves only when PinViewModel reports a new value.
    SettingsSwitch(
        title = "PIN-код при запуске",
        checked = pinState.value.pinEnabled,
        onCheckedChange = PinSetupCallback(viewModel, pinViewModel, showPinDialog),
        icon = Icons.Filled.Lock,
    )
    // The change option exists only while a PIN is enabled. Tapping it only sets the caller's
    // showChangePin flag to true, and nothing in this function resets it.
    if (pinState.value.pinEnabled) {
        TextButton(onClick = { showChangePin.value = true }) { Text("Сменить PIN-код") }
    }
}

@Composable
internal fun ColumnScope.HelpSectionContent(onHelpClick: () -> Unit, onContactClick: () -> Unit, onFeedbackClick: () -> Unit) {
    // All three help buttons only forward to the caller's callbacks; the two leading spaces in
    // each label separate the text from the icon.
    TextButton(onClick = onHelpClick, modifier = Modifier.fillMaxWidth()) {
        Icon(Icons.AutoMirrored.Filled.HelpOutline, contentDescription = null)
        Text("  Справка")
    }
    TextButton(onClick = onContactClick, modifier = Modifier.fillMaxWidth()) {
        Icon(Icons.Filled.School, contentDescription = null)
        Text("  Знакомство с приложением")
    }
    TextButton(onClick = onFeedbackClick, modifier = Modifier.fillMaxWidth()) {
        Icon(Icons.Filled.Info, contentDescription = null)
        Text("  О приложении")
    }
}
