/*
 * Declares the app settings as read-only Flows plus one suspend setter per value, paired by name,
 * such as themeSchemeFlow and setThemeScheme. In the implementation flows shown, such as
 * ScannerEnabledFlow, each Flow maps every Preferences snapshot to one value and uses a fixed
 * default when its key is absent. They pass repeats through unfiltered, so a collector gets a new
 * emission whenever any setting is written, even an unrelated one. Setters return nothing, so a
 * caller that needs the stored value reads it back through the matching Flow.
 */
package com.alnotec.mobile.domain.repository

import kotlinx.coroutines.flow.Flow

/**
 * Настройки приложения: каждое значение читается как Flow, каждый сеттер пишет одно значение.
 */
interface SettingsRepository {
    val serverUrlFlow: Flow<String>
    val pageSizeFlow: Flow<Int>
    val autoSendPhotoFlow: Flow<Boolean>
    val autoSendPhotoIntervalFlow: Flow<Int>
    val autoUpdateDataFlow: Flow<Boolean>
    val autoUpdateIntervalHoursFlow: Flow<Int>
    val autoSendReadingsFlow: Flow<Boolean>
    val checkUpdatesFlow: Flow<Boolean>
    val autoUpdateAppHoursFlow: Flow<Int>
    val lastDownloadedAppVersionFlow: Flow<String>
    val autoSendPhotoBatchSizeFlow: Flow<Int>
    val photoBatchUploadFlow: Flow<Boolean>
    val photoBatchSizeFlow: Flow<Int>
    val photoTargetKbFlow: Flow<Int>
    val dataBackupFlow: Flow<Boolean>
    val dbReserveFlow: Flow<Boolean>
    val journalReserveFlow: Flow<Boolean>
    val clearPrevPeriodDataFlow: Flow<Boolean>
    val lastClearedPeriodFlow: Flow<Long>
    val failedUploadsCheckFlow: Flow<Boolean>
    val showUnsentAlertFlow: Flow<Boolean>
    val autoRepairPhotoPathFlow: Flow<Boolean>
    val autoRepairReadingsFlow: Flow<Boolean>
    val pinCodeFlow: Flow<String>
    val pinEnabledFlow: Flow<Boolean>
    val naselAbonFontSizeFlow: Flow<Int>
    val naselMeterFontSizeFlow: Flow<Int>
    val promFontSizeFlow: Flow<Int>
    val svodFontSizeFlow: Flow<Int>
    val neplatFontSizeFlow: Flow<Int>
    val subColorAllReadFlow: Flow<Int>
    val subColorPartiallyReadFlow: Flow<Int>
    val subColorDisabledFlow: Flow<Int>
    val subColorNotReadFlow: Flow<Int>
    /**
     * While the key is unset, this flow emits the fixed default -7288071 rather than a missing
     * value, so downstream code cannot tell it from a stored -7288071.
     */
    val subColorSelectedFlow: Flow<Int>
    /**
     * An unset scheme comes through as 0, the same as a stored 0.
     */
    val themeSchemeFlow: Flow<Int>
    val performanceModeFlow: Flow<Boolean>
    /**
     * This defaults to true, so the custom keyboard is on until false is explicitly stored.
     */
    val useCustomKeyboardFlow: Flow<Boolean>
    val darkModeFlow: Flow<Int>
    val fieldModeFlow: Flow<Boolean>
    val voiceInputFlow: Flow<Boolean>
    val voiceLangFlow: Flow<String>
    val voiceCommandEnabledFlow: Flow<Boolean>
    val voiceAiFallbackFlow: Flow<Boolean>
    val voiceTtsFeedbackFlow: Flow<Boolean>
    /**
     * This defaults to false, so the wake word stays off until it is stored as true.
     */
    val voiceWakeWordFlow: Flow<Boolean>
    /**
     * This always emits a string: "{}" while nothing has been stored.
     */
    val voiceCustomWordsFlow: Flow<String>
    /**
     * This defaults to true, so the scanner stays enabled until false is stored.
     */
    val scannerEnabledFlow: Flow<Boolean>
    val downloadPhotosParallelFlow: Flow<Boolean>
    val onboardingShownFlow: Flow<Boolean>
    val restorePromptDismissedFlow: Flow<Boolean>

    suspend fun setServerUrl(url: String)
    suspend fun setPageSize(pageSize: Int)
    suspend fun setAutoSendPhoto(enabled: Boolean)
    suspend fun setAutoSendPhotoInterval(interval: Int)
    suspend fun setAutoUpdateData(enabled: Boolean)
    suspend fun setAutoUpdateIntervalHours(intervalHours: Int)
    suspend fun setAutoSendReadings(enabled: Boolean)
    suspend fun setCheckUpdates(enabled: Boolean)
    suspend fun setAutoUpdateAppHours(hours: Int)
    suspend fun setLastDownloadedAppVersion(version: String)
    suspend fun setAutoSendPhotoBatchSize(batchSize: Int)
    suspend fun setPhotoBatchUpload(photoBatchUpload: Boolean)
    suspend fun setPhotoBatchSize(photoBatchSize: Int)
    suspend fun setPhotoTargetKb(photoTargetKb: Int)
    suspend fun setDataBackup(dataBackup: Boolean)
    suspend fun setDbReserve(dbReserve: Boolean)
    suspend fun setJournalReserve(journalReserve: Boolean)
    suspend fun setClearPrevPeriodData(clearPrevPeriodData: Boolean)
    suspend fun setLastClearedPeriod(lastClearedPeriod: Long)
    suspend fun setFailedUploadsCheck(failedUploadsCheck: Boolean)
    suspend fun setShowUnsentAlert(showUnsentAlert: Boolean)
    suspend fun setAutoRepairPhotoPath(autoRepairPhotoPath: Boolean)
    suspend fun setAutoRepairReadings(autoRepairReadings: Boolean)
    suspend fun setPinCode(pinCode: String)
    suspend fun setPinEnabled(pinEnabled: Boolean)
    suspend fun setNaselAbonFontSize(naselAbonFontSize: Int)
    suspend fun setNaselMeterFontSize(naselMeterFontSize: Int)
    suspend fun setPromFontSize(promFontSize: Int)
    suspend fun setSvodFontSize(svodFontSize: Int)
    suspend fun setNeplatFontSize(neplatFontSize: Int)
    suspend fun setSubColorAllRead(value: Int)
    suspend fun setSubColorPartiallyRead(value: Int)
    suspend fun setSubColorDisabled(value: Int)
    suspend fun setSubColorNotRead(value: Int)
    suspend fun setSubColorSelected(value: Int)
    suspend fun setThemeScheme(value: Int)
    suspend fun setPerformanceMode(performanceMode: Boolean)
    suspend fun setUseCustomKeyboard(enabled: Boolean)
    suspend fun setDarkMode(mode: Int)
    suspend fun setFieldMode(enabled: Boolean)
    suspend fun setVoiceInput(enabled: Boolean)
    suspend fun setVoiceLang(lang: String)
    suspend fun setVoiceCommandEnabled(enabled: Boolean)
    suspend fun setVoiceAiFallback(enabled: Boolean)
    suspend fun setVoiceTtsFeedback(enabled: Boolean)
    suspend fun setVoiceWakeWord(enabled: Boolean)
    /**
     * The words are stored as one string, and voiceCustomWordsFlow reads an unset value as "{}".
     */
    suspend fun setVoiceCustomWords(csv: String)
    suspend fun setScannerEnabled(enabled: Boolean)
    suspend fun setDownloadPhotosParallel(enabled: Boolean)
    /**
     * This and setRestorePromptDismissed take no value, so a caller cannot choose what is stored
     * or reset these flags through this interface.
     */
    suspend fun setOnboardingShown()
    suspend fun setRestorePromptDismissed()

    /** Все настройки экрана настроек одним снимком, значения строками. */
    suspend fun getAllSettings(): Map<String, String>
}
