package com.alnotec.mobile.ui.screens.settings

/** Полноценное состояние экрана настроек. */
data class SettingsUiState(
    val serverUrl: String     = "",
    val pageSize: Int         = 200,

    // Настройки
    val autoSendPhoto: Boolean             = false,
    val autoSendPhotoInterval: Int          = 30,
    val autoSendPhotoBatchSize: Int         = 10,
    val photoBatchUpload: Boolean           = true,
    val photoBatchSize: Int                 = 25,
    val photoTargetKb: Int                  = 150,
    val autoUpdateData: Boolean             = true,
    val autoUpdateIntervalHours: Int        = 2,
    val autoSendReadings: Boolean           = false,
    val checkUpdates: Boolean               = true,
    val autoUpdateAppHours: Int             = 6,
    val dataBackup: Boolean                 = true,
    val dbReserve: Boolean                  = true,
    val journalReserve: Boolean             = true,
    val clearPrevPeriodData: Boolean        = false,
    val failedUploadsCheck: Boolean         = true,
    val showUnsentAlert: Boolean            = true,
    val autoRepairPhotoPath: Boolean        = false,
    val autoRepairReadings: Boolean         = false,
    val pinEnabled: Boolean                 = false,

    // Шрифты
    val naselAbonFontSize: Int              = 14,
    val naselMeterFontSize: Int             = 14,
    val promFontSize: Int                   = 14,
    val svodFontSize: Int                   = 14,
    val neplatFontSize: Int                 = 14,

    // Цвета и тема
    val subColorAllRead: Int                = 0xFFBDBDBD.toInt(),
    val subColorPartiallyRead: Int          = 0xFFFFFFE0.toInt(),
    val subColorDisabled: Int               = 0xFFFFCDD2.toInt(),
    val subColorNotRead: Int                = 0xFFFFFFFF.toInt(),
    val subColorSelected: Int               = 0xFF90CAF9.toInt(),
    val themeScheme: Int                    = 0,

    val performanceMode: Boolean            = false,
    val useCustomKeyboard: Boolean          = true,
    val darkMode: Int                       = 0,
    val fieldMode: Boolean                  = false,
    val voiceInput: Boolean                 = false,
    val voiceLang: String                   = "auto",
    val voiceCommandEnabled: Boolean        = false,
    val voiceAiFallback: Boolean            = false,
    val voiceTtsFeedback: Boolean           = false,
    val voiceWakeWord: Boolean              = false,
    val scannerEnabled: Boolean             = false,
    val downloadPhotosParallel: Boolean     = false,

    // Служебное
    val isLoading: Boolean    = false,
    val isModified: Boolean   = false,
    val error: String?        = null,
    val successMessage: String? = null
) {
    /** The same settings with an error message to show. */
    fun withError(message: String): SettingsUiState = copy(error = message)
}
