/*
 * Holds the settings screen's editable state, fills it once from SettingsRepository, and tracks
 * whether the current values differ from the last loaded or saved snapshot in originalSettings.
 * Construction starts loadSettings, which parses the repository's string map into the state and
 * then snapshots it. Every field handler goes through update, which clears messages and recomputes
 * isModified against that snapshot. applySettings writes each value back in one coroutine, then
 * replaces the snapshot and posts a success message. Until loading completes, the snapshot is a
 * default SettingsUiState, so any edit made earlier is compared against those defaults.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.repository.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    repo: SettingsRepository
) : ViewModel() {

    private val repository: SettingsRepository = repo
    
    /**
     * Single source of truth: state and mutableState are views of this same flow, so a write
     * through either reaches every collector of state.
     */
    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()
    // The apply action (SettingsApplyAction) reads and writes the state through this field.
    @JvmField
    val mutableState: MutableStateFlow<SettingsUiState> = _state
    
    // Кэш загруженных настроек для отслеживания изменений
    private var originalSettings: SettingsUiState = SettingsUiState()
    
    /**
     * Loading begins at construction, so the state seen before the coroutine runs holds
     * SettingsUiState defaults with isLoading false.
     */
    init {
        loadSettings()
    }
    
    /**
     * Applies the transform to the current value and drops any error or success text, so every
     * edit dismisses messages. isModified then comes from data-class equality with the snapshot.
     * For example, with 50 loaded, onPageSizeChange("20") gives true, and onPageSizeChange("50")
     * afterwards gives false again.
     */
    fun update(transform: SettingsUiState.() -> SettingsUiState) {
        val newState = _state.value.transform().copy(error = null, successMessage = null)
        // isModified считается ТОЛЬКО по сравнению с загруженными настройками
        // Сообщения (error, successMessage) и сам флаг isModified не влияют на isModified
        _state.value = newState.copy(
            isModified = newState.copy(isModified = false) !=
                originalSettings.copy(isModified = false, error = null, successMessage = null)
        )
    }
    
    fun onServerUrlChange(value: String) = update { copy(serverUrl = value) }
    /**
     * Text that is empty or not a whole number becomes 0, so clearing the field stores 0 and marks
     * the form modified unless the snapshot also holds 0. The interval, app-update and batch-size
     * handlers below behave the same way.
     */
    fun onPageSizeChange(value: String) = update { copy(pageSize = value.toIntOrNull() ?: 0) }
    fun onClearPrevPeriodChange(value: Boolean) = update { copy(clearPrevPeriodData = value) }
    fun onAutoUpdateChange(value: Boolean) = update { copy(autoUpdateData = value) }
    fun onAutoUpdateIntervalChange(value: String) = update { copy(autoUpdateIntervalHours = value.toIntOrNull() ?: 0) }
    fun onCheckUpdatesChange(value: Boolean) = update { copy(checkUpdates = value) }
    fun onAutoUpdateAppChange(value: String) = update { copy(autoUpdateAppHours = value.toIntOrNull() ?: 0) }
    fun onPhotoBatchSizeChange(value: String) = update { copy(photoBatchSize = value.toIntOrNull() ?: 0) }

    /** Проверить и применить изменённые настройки (кнопка «Применить»). */
    fun applyAudioSettings() {
        // A fresh SettingsApplyAction is built over this view model on every press and invoked at
        // once.
        SettingsApplyAction(this, 0).invoke()
    }

    /**
     * The PIN itself is stored by PinViewModel; this keeps the switch state and counts it as
     * already saved.
     */
    fun setPinEnabled(enabled: Boolean) {
        // The snapshot and the state get the same value, so toggling the switch never changes
        // isModified. State is written directly rather than through update, so isModified and any
        // messages stay as they were.
        originalSettings = originalSettings.copy(pinEnabled = enabled)
        _state.value = _state.value.copy(pinEnabled = enabled)
    }

    // Сбросить сообщения об ошибке и успехе
    fun reset() {
        // Only the two messages change; fields and isModified keep their values.
        _state.value = _state.value.copy(error = null, successMessage = null)
    }
    
    /**
     * Persists the argument rather than _state.value. The setters run one after another in one
     * coroutine, so if one throws, the later writes and the snapshot update below are skipped.
     * pinEnabled is not among the written fields.
     */
    fun applySettings(settings: SettingsUiState) {
        viewModelScope.launch {
            // Применить все настройки
            repository.setServerUrl(settings.serverUrl)
            repository.setPageSize(settings.pageSize)
            repository.setAutoSendPhoto(settings.autoSendPhoto)
            repository.setAutoSendPhotoInterval(settings.autoSendPhotoInterval)
            repository.setAutoUpdateData(settings.autoUpdateData)
            repository.setAutoUpdateIntervalHours(settings.autoUpdateIntervalHours)
            repository.setAutoSendReadings(settings.autoSendReadings)
            repository.setCheckUpdates(settings.checkUpdates)
            repository.setAutoUpdateAppHours(settings.autoUpdateAppHours)
            repository.setDataBackup(settings.dataBackup)
            repository.setDbReserve(settings.dbReserve)
            repository.setJournalReserve(settings.journalReserve)
            repository.setClearPrevPeriodData(settings.clearPrevPeriodData)
            repository.setFailedUploadsCheck(settings.failedUploadsCheck)
            repository.setShowUnsentAlert(settings.showUnsentAlert)
            repository.setAutoRepairPhotoPath(settings.autoRepairPhotoPath)
            repository.setAutoRepairReadings(settings.autoRepairReadings)
            repository.setPhotoBatchUpload(settings.photoBatchUpload)
            repository.setPhotoBatchSize(settings.photoBatchSize)
            repository.setPhotoTargetKb(settings.photoTargetKb)
            repository.setAutoSendPhotoBatchSize(settings.autoSendPhotoBatchSize)
            repository.setThemeScheme(settings.themeScheme)
            repository.setNaselAbonFontSize(settings.naselAbonFontSize)
            repository.setNaselMeterFontSize(settings.naselMeterFontSize)
            repository.setPromFontSize(settings.promFontSize)
            repository.setSvodFontSize(settings.svodFontSize)
            repository.setNeplatFontSize(settings.neplatFontSize)
            repository.setSubColorAllRead(settings.subColorAllRead)
            repository.setSubColorPartiallyRead(settings.subColorPartiallyRead)
            repository.setSubColorDisabled(settings.subColorDisabled)
            repository.setSubColorNotRead(settings.subColorNotRead)
            repository.setSubColorSelected(settings.subColorSelected)
            repository.setPerformanceMode(settings.performanceMode)
            repository.setUseCustomKeyboard(settings.useCustomKeyboard)
            // Режим интерфейса + голосовой ввод.
            repository.setDarkMode(settings.darkMode)
            repository.setFieldMode(settings.fieldMode)
            repository.setVoiceInput(settings.voiceInput)
            repository.setVoiceLang(settings.voiceLang)
            repository.setVoiceCommandEnabled(settings.voiceCommandEnabled)
            repository.setVoiceAiFallback(settings.voiceAiFallback)
            repository.setVoiceTtsFeedback(settings.voiceTtsFeedback)
            repository.setVoiceWakeWord(settings.voiceWakeWord)
            repository.setScannerEnabled(settings.scannerEnabled)
            repository.setDownloadPhotosParallel(settings.downloadPhotosParallel)

            // После сохранения - запомнить как оригинальные настройки
            originalSettings = settings.copy(isModified = false, error = null, successMessage = null)
            // Messages and the flag are stripped from current before the comparison, because
            // originalSettings was stored with them cleared.
            val current = _state.value
            _state.value = current.copy(
                isModified = current.copy(isModified = false, error = null, successMessage = null) != originalSettings,
                error = null,
                successMessage = "Настройки применены"
            )
        }
    }
    
    private fun loadSettings() {
        viewModelScope.launch {
            // isLoading is raised before the suspending read so the screen can show progress while
            // it waits.
            _state.value = _state.value.copy(isLoading = true)
            
            // Values arrive as text keyed by field name. Each field below falls back to its
            // default when its key is absent. Numeric fields also fall back when the text does not
            // parse.
            val settings = repository.getAllSettings()
            // Built from the current value, so fields not listed here, such as pinEnabled and any
            // message, carry over. toBoolean yields true only for "true" in any letter case; other
            // stored text gives false, even where the default is true.
            val loadedState = _state.value.copy(
                isLoading = false,
                isModified = false,
                serverUrl = settings["serverUrl"] ?: "",
                pageSize = settings["pageSize"]?.toIntOrNull() ?: 50,
                autoSendPhoto = settings["autoSendPhoto"]?.toBoolean() ?: false,
                autoSendPhotoInterval = settings["autoSendPhotoInterval"]?.toIntOrNull() ?: 5,
                autoUpdateData = settings["autoUpdateData"]?.toBoolean() ?: false,
                autoUpdateIntervalHours = settings["autoUpdateIntervalHours"]?.toIntOrNull() ?: 24,
                autoSendReadings = settings["autoSendReadings"]?.toBoolean() ?: true,
                checkUpdates = settings["checkUpdates"]?.toBoolean() ?: true,
                autoUpdateAppHours = settings["autoUpdateAppHours"]?.toIntOrNull() ?: 24,
                dataBackup = settings["dataBackup"]?.toBoolean() ?: true,
                dbReserve = settings["dbReserve"]?.toBoolean() ?: true,
                journalReserve = settings["journalReserve"]?.toBoolean() ?: true,
                clearPrevPeriodData = settings["clearPrevPeriodData"]?.toBoolean() ?: false,
                failedUploadsCheck = settings["failedUploadsCheck"]?.toBoolean() ?: true,
                showUnsentAlert = settings["showUnsentAlert"]?.toBoolean() ?: true,
                autoRepairPhotoPath = settings["autoRepairPhotoPath"]?.toBoolean() ?: true,
                autoRepairReadings = settings["autoRepairReadings"]?.toBoolean() ?: false,
                photoBatchUpload = settings["photoBatchUpload"]?.toBoolean() ?: false,
                photoBatchSize = settings["photoBatchSize"]?.toIntOrNull() ?: 10,
                photoTargetKb = settings["photoTargetKb"]?.toIntOrNull() ?: 1000,
                autoSendPhotoBatchSize = settings["autoSendPhotoBatchSize"]?.toIntOrNull() ?: 50,
                themeScheme = settings["themeScheme"]?.toIntOrNull() ?: 0,
                naselAbonFontSize = settings["naselAbonFontSize"]?.toIntOrNull() ?: 12,
                naselMeterFontSize = settings["naselMeterFontSize"]?.toIntOrNull() ?: 11,
                promFontSize = settings["promFontSize"]?.toIntOrNull() ?: 22,
                svodFontSize = settings["svodFontSize"]?.toIntOrNull() ?: 12,
                neplatFontSize = settings["neplatFontSize"]?.toIntOrNull() ?: 13,
                subColorAllRead = settings["subColorAllRead"]?.toIntOrNull() ?: 0xFFC8E6C9.toInt(),
                subColorPartiallyRead = settings["subColorPartiallyRead"]?.toIntOrNull() ?: 0xFFFFC107.toInt(),
                subColorDisabled = settings["subColorDisabled"]?.toIntOrNull() ?: 0xFFB0BEC5.toInt(),
                subColorNotRead = settings["subColorNotRead"]?.toIntOrNull() ?: 0xFFFFFFFF.toInt(),
                subColorSelected = settings["subColorSelected"]?.toIntOrNull() ?: 0xFFD6E4F0.toInt(),
                performanceMode = settings["performanceMode"]?.toBoolean() ?: false,
                useCustomKeyboard = settings["useCustomKeyboard"]?.toBoolean() ?: false,
                // Режим интерфейса + голосовой ввод.
                darkMode = settings["darkMode"]?.toIntOrNull() ?: 0,
                fieldMode = settings["fieldMode"]?.toBoolean() ?: false,
                voiceInput = settings["voiceInput"]?.toBoolean() ?: false,
                voiceLang = settings["voiceLang"]?.ifBlank { "ru" } ?: "ru",
                voiceCommandEnabled = settings["voiceCommandEnabled"]?.toBoolean() ?: true,
                voiceAiFallback = settings["voiceAiFallback"]?.toBoolean() ?: false,
                voiceTtsFeedback = settings["voiceTtsFeedback"]?.toBoolean() ?: true,
                voiceWakeWord = settings["voiceWakeWord"]?.toBoolean() ?: false,
                scannerEnabled = settings["scannerEnabled"]?.toBoolean() ?: true,
                downloadPhotosParallel = settings["downloadPhotosParallel"]?.toBoolean() ?: true
            )
            // Every listed field is overwritten, so edits made through update before this point
            // are replaced by the stored values.
            _state.value = loadedState
            
            // Запомнить загруженные настройки как оригинальные
            originalSettings = loadedState.copy(isModified = false)
        }
    }
}
