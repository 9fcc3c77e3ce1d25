/*
 * Stores the app's user settings in a Preferences DataStore reached through the given Context, and
 * exposes each setting as a Flow paired with a suspend setter. Each read maps the shared
 * dataStore.data stream down to one value. Some do this inline with a literal fallback, others
 * through a wrapper class built from that stream. Every write goes through dataStore.edit, and
 * each setter is its own transaction. Some setters clamp or validate first, so the stored value
 * can differ from the argument. getAllSettings reads most flows once each, one after another, and
 * returns their current values as strings under camelCase names.
 */
package com.alnotec.mobile.data.repository

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.alnotec.mobile.domain.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Keeps no cached copies of any setting. Every flow and setter goes straight to context.dataStore,
 * so a setter's write reaches collectors only through the next emission of dataStore.data, not
 * through any field of this class.
 */
class SettingsRepositoryImpl(private val context: Context) : SettingsRepository {
    /**
     * The name strings are what is persisted. Renaming one makes values saved under the old name
     * unreachable. Giving two keys the same name would make them address one stored entry, even if
     * their declared types differ.
     */
    object Keys {
        /**
         * Written only by setServerUrl. It is stored exactly as given, so its name must stay
         * stable for saved URLs to survive an update.
         */
        val SERVER_URL = stringPreferencesKey("server_url")
        val PAGE_SIZE = intPreferencesKey("page_size")
        val AUTO_SEND_PHOTO = booleanPreferencesKey("auto_send_photo")
        val AUTO_SEND_PHOTO_INTERVAL = intPreferencesKey("auto_send_photo_interval")
        val AUTO_UPDATE_DATA = booleanPreferencesKey("auto_update_data")
        val AUTO_UPDATE_INTERVAL_HOURS = intPreferencesKey("auto_update_interval_hours")
        val AUTO_SEND_READINGS = booleanPreferencesKey("auto_send_readings")
        val CHECK_UPDATES = booleanPreferencesKey("check_updates")
        val AUTO_UPDATE_APP_HOURS = intPreferencesKey("auto_update_app_hours")
        val LAST_DOWNLOADED_APP_VERSION = stringPreferencesKey("last_downloaded_app_version")
        /**
         * Kept separate from PHOTO_BATCH_SIZE below. The two are written by different setters with
         * different rules, so changing one has no effect on the other.
         */
        val AUTO_SEND_PHOTO_BATCH_SIZE = intPreferencesKey("auto_send_photo_batch_size")
        // batch-режим отправки фото
        val PHOTO_BATCH_UPLOAD = booleanPreferencesKey("photo_batch_upload")
        val PHOTO_BATCH_SIZE = intPreferencesKey("photo_batch_size") // 1–100, default 25
        val PHOTO_TARGET_KB = intPreferencesKey("photo_target_kb") // 50–100, default 80
        val DATA_BACKUP = booleanPreferencesKey("data_backup")
        val DB_RESERVE = booleanPreferencesKey("db_reserve")
        val JOURNAL_RESERVE = booleanPreferencesKey("journal_reserve")
        // Очищать данные прежнего периода при смене
        val CLEAR_PREV_PERIOD_DATA = booleanPreferencesKey("clear_prev_period_data")
        // Период, за который уже выполнялась автоочистка
        val LAST_CLEARED_PERIOD = longPreferencesKey("last_cleared_period")
        // Контроль непереданных сообщений
        val FAILED_UPLOADS_CHECK = booleanPreferencesKey("failed_uploads_check")
        /**
         * Paired in meaning with FAILED_UPLOADS_CHECK, but each key is written by its own setter.
         * Turning one off leaves the other as it was.
         */
        val SHOW_UNSENT_ALERT = booleanPreferencesKey("show_unsent_alert")
        // Автоисправление фото-путей
        val AUTO_REPAIR_PHOTO_PATH = booleanPreferencesKey("auto_repair_photo_path")
        // Автоисправление локальных показаний
        val AUTO_REPAIR_READINGS = booleanPreferencesKey("auto_repair_readings")
        // PIN-код блокировки приложения
        val PIN_CODE = stringPreferencesKey("pin_code")
        /**
         * Stored independently of PIN_CODE. Nothing in this class ties enabling the lock to a
         * non-empty code having been saved first.
         */
        val PIN_ENABLED = booleanPreferencesKey("pin_enabled")
        // Размеры шрифтов списков
        val NASEL_ABON_FONT_SIZE = intPreferencesKey("nasel_abon_font_size")
        val NASEL_METER_FONT_SIZE = intPreferencesKey("nasel_meter_font_size")
        val PROM_FONT_SIZE = intPreferencesKey("prom_font_size")
        val SVOD_FONT_SIZE = intPreferencesKey("svod_font_size")
        val NEPLAT_FONT_SIZE = intPreferencesKey("neplat_font_size")
        // Цветовая схема подсветки подстрок
        val SUB_COLOR_ALL_READ = intPreferencesKey("sub_color_all_read")
        val SUB_COLOR_PARTIALLY_READ = intPreferencesKey("sub_color_partially_read")
        val SUB_COLOR_DISABLED = intPreferencesKey("sub_color_disabled")
        val SUB_COLOR_NOT_READ = intPreferencesKey("sub_color_not_read")
        val SUB_COLOR_SELECTED = intPreferencesKey("sub_color_selected")
        // Цветовая схема темы
        val THEME_SCHEME = intPreferencesKey("theme_scheme")
        /**
         * A plain boolean with no related keys. setPerformanceMode writes it directly inside the
         * edit block.
         */
        val PERFORMANCE_MODE = booleanPreferencesKey("performance_mode")
        // Собственная клавиатура для полей ввода
        val USE_CUSTOM_KEYBOARD = booleanPreferencesKey("use_custom_keyboard")
        // Тёмная тема
        val DARK_MODE = intPreferencesKey("dark_mode")
        // Полевой режим
        val FIELD_MODE = booleanPreferencesKey("field_mode")
        // Голосовой ввод показаний
        val VOICE_INPUT = booleanPreferencesKey("voice_input")
        val VOICE_LANG = stringPreferencesKey("voice_lang") // auto | ru-RU | kk-KZ
        // Голосовые команды
        val VOICE_COMMAND_ENABLED = booleanPreferencesKey("voice_command_enabled")
        // AI fallback
        val VOICE_AI_FALLBACK = booleanPreferencesKey("voice_ai_fallback")
        // TTS-озвучка
        val VOICE_TTS_FEEDBACK = booleanPreferencesKey("voice_tts_feedback")
        // Wake-word
        val VOICE_WAKE_WORD = booleanPreferencesKey("voice_wake_word")
        // Пользовательские слова (через запятую)
        val VOICE_CUSTOM_WORDS = stringPreferencesKey("voice_custom_words")
        // Сканирование штрих-кодов
        val SCANNER_ENABLED = booleanPreferencesKey("scanner_enabled")
        // Загрузка фото параллельно загрузке данных
        val DOWNLOAD_PHOTOS_PARALLEL = booleanPreferencesKey("download_photos_parallel")
        // Онбординг пройден
        val ONBOARDING_SHOWN = booleanPreferencesKey("onboarding_shown")
        // «Позже» для предложения восстановиться
        val RESTORE_PROMPT_DISMISSED = booleanPreferencesKey("restore_prompt_dismissed")
    }

    /**
     * An absent key yields an empty string rather than null. Callers therefore cannot tell a URL
     * that was never set from one saved as empty.
     */
    override val serverUrlFlow: Flow<String> = context.dataStore.data.map { it[Keys.SERVER_URL] ?: "" }
    // The default page size is 200. setPageSize stores any Int, including zero or negative.
    override val pageSizeFlow: Flow<Int> = PageSizeFlow(context.dataStore.data)
    /**
     * Wrapper flows like this one take the raw dataStore.data stream. The inline map flows in this
     * block instead read one key and fall back to a literal written right here.
     */
    override val autoSendPhotoFlow: Flow<Boolean> = AutoSendPhotoMapper(context.dataStore.data)
    /**
     * Pairs with setAutoSendPhotoInterval. That setter passes its argument unchanged to a
     * transform object, so any range rule for the interval is not applied in this class.
     */
    override val autoSendPhotoIntervalFlow: Flow<Int> = AutoSendPhotoIntervalFlow(context.dataStore.data)
    override val autoUpdateDataFlow: Flow<Boolean> = AutoUpdateDataFlow(context.dataStore.data)
    /**
     * The hours value here is written by setAutoUpdateIntervalHours. That setter hands its
     * argument unchanged to a transform object, unlike setAutoUpdateAppHours, which clamps first.
     */
    override val autoUpdateIntervalHoursFlow: Flow<Int> = AutoUpdateIntervalHoursFlow(context.dataStore.data)
    override val autoSendReadingsFlow: Flow<Boolean> = AutoSendReadingsFlow(context.dataStore.data)
    override val checkUpdatesFlow: Flow<Boolean> = CheckUpdatesFlow(context.dataStore.data)
    /**
     * Values written through setAutoUpdateAppHours are always within 1..168, because that setter
     * clamps before writing.
     */
    override val autoUpdateAppHoursFlow: Flow<Int> = AutoUpdateAppHoursFlow(context.dataStore.data)
    /**
     * Empty until setLastDownloadedAppVersion has run once. getAllSettings does not include this
     * value.
     */
    override val lastDownloadedAppVersionFlow: Flow<String> = context.dataStore.data.map { it[Keys.LAST_DOWNLOADED_APP_VERSION] ?: "" }
    /**
     * Falls back to 10 only while the key has never been written. Once any value is stored,
     * including 0 or a negative number, that value is emitted as is.
     */
    override val autoSendPhotoBatchSizeFlow: Flow<Int> = context.dataStore.data.map { it[Keys.AUTO_SEND_PHOTO_BATCH_SIZE] ?: 10 }
    /**
     * Emits false while unset. Like the other inline maps, it has no distinctUntilChanged after
     * the map, so a collector may receive the same value again whenever an unrelated key is
     * edited.
     */
    override val photoBatchUploadFlow: Flow<Boolean> = context.dataStore.data.map { it[Keys.PHOTO_BATCH_UPLOAD] ?: false }
    /**
     * Any value written through setPhotoBatchSize is already inside 1..100, so collectors see only
     * in-range numbers unless the key was written some other way.
     */
    override val photoBatchSizeFlow: Flow<Int> = PhotoBatchSizeFlow(context.dataStore.data)
    /**
     * Values written through setPhotoTargetKb are clamped to 50..100 before storage.
     */
    override val photoTargetKbFlow: Flow<Int> = PhotoTargetKbFlow(context.dataStore.data)
    override val dataBackupFlow: Flow<Boolean> = DataBackupFlow(context.dataStore.data)
    override val dbReserveFlow: Flow<Boolean> = DbReserveFlow(context.dataStore.data)
    override val journalReserveFlow: Flow<Boolean> = JournalReserveFlow(context.dataStore.data)
    override val clearPrevPeriodDataFlow: Flow<Boolean> = ClearPrevPeriodDataFlow(context.dataStore.data)
    /**
     * Emits a Long, the only Long setting here. It is written unchecked by setLastClearedPeriod
     * and left out of getAllSettings.
     */
    override val lastClearedPeriodFlow: Flow<Long> = LastClearedPeriodFlow(context.dataStore.data)
    override val failedUploadsCheckFlow: Flow<Boolean> = FailedUploadsCheckFlow(context.dataStore.data)
    // The default is true, so an absent key reads as enabled. Only an explicit false turns this
    // off. The same holds for scannerEnabled.
    override val showUnsentAlertFlow: Flow<Boolean> = ShowUnsentAlertFlow(context.dataStore.data)
    override val autoRepairPhotoPathFlow: Flow<Boolean> = AutoRepairPhotoPathFlow(context.dataStore.data)
    override val autoRepairReadingsFlow: Flow<Boolean> = AutoRepairReadingsFlow(context.dataStore.data)
    /**
     * Emits the PIN text exactly as setPinCode saved it. getAllSettings does not include the PIN
     * or the PIN switch.
     */
    override val pinCodeFlow: Flow<String> = PinCodeFlowMapper(context.dataStore.data)
    override val pinEnabledFlow: Flow<Boolean> = PinEnabledFlowMapper(context.dataStore.data)
    // The font size default is 14 for every list. None of the font setters validate
    // their argument.
    override val naselAbonFontSizeFlow: Flow<Int> = NaselAbonFontSizeFlowMapper(context.dataStore.data)
    override val naselMeterFontSizeFlow: Flow<Int> = NaselMeterFontSizeFlowMapper(context.dataStore.data)
    override val promFontSizeFlow: Flow<Int> = PromFontSizeFlowMapper(context.dataStore.data)
    override val svodFontSizeFlow: Flow<Int> = SvodFontSizeFlowMapper(context.dataStore.data)
    override val neplatFontSizeFlow: Flow<Int> = NeplatFontSizeMapper(context.dataStore.data)
    // Серый #BDBDBD для «все просмотрены»; белый #FFFFFF для «не просмотрены»
    override val subColorAllReadFlow: Flow<Int> = SubColorAllReadMapper(context.dataStore.data)
    override val subColorPartiallyReadFlow: Flow<Int> = SubColorPartiallyReadMapper(context.dataStore.data)
    override val subColorDisabledFlow: Flow<Int> = SubColorDisabledMapper(context.dataStore.data)
    override val subColorNotReadFlow: Flow<Int> = SubColorNotReadMapper(context.dataStore.data)
    // Голубой #90CAF9 для «выбрано»
    override val subColorSelectedFlow: Flow<Int> = SubColorSelectedFlow(context.dataStore.data)
    // An absent key reads as 0. setThemeScheme clamps to 0..9.
    override val themeSchemeFlow: Flow<Int> = ThemeSchemeFlow(context.dataStore.data)
    override val performanceModeFlow: Flow<Boolean> = PerformanceModeFlow(context.dataStore.data)
    override val useCustomKeyboardFlow: Flow<Boolean> = UseCustomKeyboardFlow(context.dataStore.data)
    // An absent key reads as 0. setDarkMode clamps to 0..2.
    override val darkModeFlow: Flow<Int> = DarkModeFlow(context.dataStore.data)
    override val fieldModeFlow: Flow<Boolean> = FieldModeFlow(context.dataStore.data)
    override val voiceInputFlow: Flow<Boolean> = VoiceInputFlow(context.dataStore.data)
    /**
     * setVoiceLang writes only "auto", "ru-RU" or "kk-KZ". Any other string seen here could only
     * come from a write that bypassed that setter.
     */
    override val voiceLangFlow: Flow<String> = VoiceLangFlow(context.dataStore.data)
    override val voiceCommandEnabledFlow: Flow<Boolean> = VoiceCommandEnabledFlow(context.dataStore.data)
    override val voiceAiFallbackFlow: Flow<Boolean> = VoiceAiFallbackFlow(context.dataStore.data)
    override val voiceTtsFeedbackFlow: Flow<Boolean> = VoiceTtsFeedbackFlow(context.dataStore.data)
    override val voiceWakeWordFlow: Flow<Boolean> = VoiceWakeWordFlow(context.dataStore.data)
    /**
     * Not part of getAllSettings. The same is true of the PIN, onboarding, restore-prompt,
     * last-cleared-period and last-downloaded-version values.
     */
    override val voiceCustomWordsFlow: Flow<String> = VoiceCustomWordsFlow(context.dataStore.data)
    override val scannerEnabledFlow: Flow<Boolean> = ScannerEnabledFlow(context.dataStore.data)
    override val downloadPhotosParallelFlow: Flow<Boolean> = DownloadPhotosParallelFlow(context.dataStore.data)
    /**
     * Becomes true once setOnboardingShown runs. No method in this class writes it back to false.
     */
    override val onboardingShownFlow: Flow<Boolean> =
        OnboardingShownFlow(context.dataStore.data)
    /**
     * Works like onboardingShownFlow. It is set to true by setRestorePromptDismissed and never
     * cleared here.
     */
    override val restorePromptDismissedFlow: Flow<Boolean> =
        RestorePromptDismissedFlow(context.dataStore.data)

    /**
     * Writes the string exactly as given, with no trimming or URL check. serverUrlFlow then emits
     * it on its next emission.
     */
    override suspend fun setServerUrl(url: String) {
        context.dataStore.edit { it[Keys.SERVER_URL] = url }
    }

    override suspend fun setPageSize(pageSize: Int) {
        context.dataStore.edit { it[Keys.PAGE_SIZE] = pageSize }
    }

    override suspend fun setAutoSendPhoto(enabled: Boolean) {
        // The flag is handed to a transform object that edit runs inside its transaction. The
        // actual key assignment happens in that object, not in this method.
        context.dataStore.edit(SettingsRepositoryImplSetAutoSendPhoto(enabled))
    }

    // The interval is stored as given. An absent key reads as 30.
    override suspend fun setAutoSendPhotoInterval(interval: Int) {
        // The argument is passed unchanged to the transform object, so this method itself applies
        // no range.
        context.dataStore.edit(SettingsRepositoryImplSetAutoSendPhotoInterval(interval))
    }

    override suspend fun setAutoUpdateData(enabled: Boolean) {
        // Same pattern as setAutoSendPhoto. The transform object receives the flag, and edit
        // applies it as one transaction.
        context.dataStore.edit(SettingsRepositoryImplSetAutoUpdateData(enabled))
    }

    override suspend fun setAutoUpdateIntervalHours(intervalHours: Int) {
        // No clamp is applied here, in contrast to setAutoUpdateAppHours below.
        context.dataStore.edit(SettingsRepositoryImplSetAutoUpdateIntervalHours(intervalHours))
    }

    override suspend fun setAutoSendReadings(enabled: Boolean) {
        context.dataStore.edit(SettingsRepositoryImplSetAutoSendReadings(enabled))
    }

    override suspend fun setCheckUpdates(enabled: Boolean) {
        context.dataStore.edit(SettingsRepositoryImplSetCheckUpdates(enabled))
    }

    override suspend fun setAutoUpdateAppHours(hours: Int) {
        // Clamped to 1..168 before the transform sees it. For example, 0 becomes 1, 200 becomes
        // 168, and 24 stays 24. 168 hours is exactly one week.
        context.dataStore.edit(SettingsRepositoryImplSetAutoUpdateAppHours(hours.coerceIn(1, 168)))
    }

    override suspend fun setLastDownloadedAppVersion(version: String) {
        context.dataStore.edit { it[Keys.LAST_DOWNLOADED_APP_VERSION] = version }
    }

    override suspend fun setAutoSendPhotoBatchSize(batchSize: Int) {
        // Passed unchanged, unlike setPhotoBatchSize. A value of 0 here is stored as 0.
        context.dataStore.edit(SettingsRepositoryImplSetAutoSendPhotoBatchSize(batchSize))
    }

    override suspend fun setPhotoBatchUpload(photoBatchUpload: Boolean) {
        // Switches batch mode on or off without touching PHOTO_BATCH_SIZE. The size keeps whatever
        // was stored before.
        context.dataStore.edit { it[Keys.PHOTO_BATCH_UPLOAD] = photoBatchUpload }
    }
    override suspend fun setPhotoBatchSize(photoBatchSize: Int) {
        // Clamped to 1..100, so 0 becomes 1 and 250 becomes 100. The default of 25 on read already
        // lies in range. AUTO_SEND_PHOTO_BATCH_SIZE is a separate key with its own default of 10
        // and no clamp.
        context.dataStore.edit { it[Keys.PHOTO_BATCH_SIZE] = photoBatchSize.coerceIn(1, 100) }
    }
    override suspend fun setPhotoTargetKb(photoTargetKb: Int) {
        // Clamped to 50..100. For example, 30 is stored as 50, 120 as 100, and 75 stays 75.
        context.dataStore.edit { it[Keys.PHOTO_TARGET_KB] = photoTargetKb.coerceIn(50, 100) }
    }

    override suspend fun setDataBackup(dataBackup: Boolean) {
        // Each of the three backup-related flags is written by its own setter in a separate
        // transaction. Setting all three means three calls and three emissions.
        context.dataStore.edit { it[Keys.DATA_BACKUP] = dataBackup }
    }

    override suspend fun setDbReserve(dbReserve: Boolean) {
        context.dataStore.edit { it[Keys.DB_RESERVE] = dbReserve }
    }

    override suspend fun setJournalReserve(journalReserve: Boolean) {
        context.dataStore.edit { it[Keys.JOURNAL_RESERVE] = journalReserve }
    }

    override suspend fun setClearPrevPeriodData(clearPrevPeriodData: Boolean) {
        // Goes through a transform object, while the neighbouring backup flags assign their key
        // directly.
        context.dataStore.edit(SettingsRepositoryImplSetClearPrevPeriodData(clearPrevPeriodData))
    }

    override suspend fun setLastClearedPeriod(lastClearedPeriod: Long) {
        // Stored as given, with no comparison against the value already saved, so an older period
        // can overwrite a newer one.
        context.dataStore.edit { it[Keys.LAST_CLEARED_PERIOD] = lastClearedPeriod }
    }

    override suspend fun setFailedUploadsCheck(failedUploadsCheck: Boolean) {
        // Independent of SHOW_UNSENT_ALERT, which has its own setter right below.
        context.dataStore.edit { it[Keys.FAILED_UPLOADS_CHECK] = failedUploadsCheck }
    }

    override suspend fun setShowUnsentAlert(showUnsentAlert: Boolean) {
        context.dataStore.edit { it[Keys.SHOW_UNSENT_ALERT] = showUnsentAlert }
    }

    override suspend fun setAutoRepairPhotoPath(autoRepairPhotoPath: Boolean) {
        // The flag is passed to a transform object, which performs the write inside the edit
        // transaction.
        context.dataStore.edit(SettingsRepositoryImplSetAutoRepairPhotoPath(autoRepairPhotoPath))
    }

    override suspend fun setAutoRepairReadings(autoRepairReadings: Boolean) {
        // Same transform-object pattern as setAutoRepairPhotoPath, but it writes a different key.
        context.dataStore.edit(SettingsRepositoryImplSetAutoRepairReadings(autoRepairReadings))
    }

    override suspend fun setPinCode(pinCode: String) {
        // Stores the text with no length or digit check. setPinEnabled is a separate edit, so
        // setting a code and enabling the lock in two calls gives two transactions, and a
        // collector can observe one change before the other.
        context.dataStore.edit { it[Keys.PIN_CODE] = pinCode }
    }

    override suspend fun setPinEnabled(pinEnabled: Boolean) {
        context.dataStore.edit { it[Keys.PIN_ENABLED] = pinEnabled }
    }

    override suspend fun setNaselAbonFontSize(naselAbonFontSize: Int) {
        // Font sizes are assigned directly here, except for the svod size, which goes through an
        // extension function.
        context.dataStore.edit { it[Keys.NASEL_ABON_FONT_SIZE] = naselAbonFontSize }
    }

    override suspend fun setNaselMeterFontSize(naselMeterFontSize: Int) {
        context.dataStore.edit { it[Keys.NASEL_METER_FONT_SIZE] = naselMeterFontSize }
    }

    override suspend fun setPromFontSize(promFontSize: Int) {
        context.dataStore.edit { it[Keys.PROM_FONT_SIZE] = promFontSize }
    }

    override suspend fun setSvodFontSize(svodFontSize: Int) {
        // Unlike its sibling font setters, this one calls an extension on the MutablePreferences
        // inside the edit block instead of assigning the key directly.
        context.dataStore.edit { it.setSvodFontSize(svodFontSize) }
    }

    override suspend fun setNeplatFontSize(neplatFontSize: Int) {
        context.dataStore.edit { it[Keys.NEPLAT_FONT_SIZE] = neplatFontSize }
    }

    override suspend fun setSubColorAllRead(value: Int) {
        // The Int colour value is passed unchanged to an extension on MutablePreferences. The same
        // holds for the four sub-colour setters that follow.
        context.dataStore.edit { it.setSubColorAllRead(value) }
    }

    override suspend fun setSubColorPartiallyRead(value: Int) {
        context.dataStore.edit { it.setSubColorPartiallyRead(value) }
    }

    override suspend fun setSubColorDisabled(value: Int) {
        context.dataStore.edit { it.setSubColorDisabled(value) }
    }

    override suspend fun setSubColorNotRead(value: Int) {
        context.dataStore.edit { it.setSubColorNotRead(value) }
    }

    override suspend fun setSubColorSelected(value: Int) {
        context.dataStore.edit { it.setSubColorSelected(value) }
    }

    override suspend fun setThemeScheme(value: Int) {
        // Delegates the write to an extension on MutablePreferences. Any range applied to the
        // scheme number is not visible in this method.
        context.dataStore.edit { it.setThemeScheme(value) }
    }

    override suspend fun setPerformanceMode(performanceMode: Boolean) {
        // Assigned directly within one edit transaction, with no other keys touched.
        context.dataStore.edit { it[Keys.PERFORMANCE_MODE] = performanceMode }
    }

    override suspend fun setUseCustomKeyboard(enabled: Boolean) {
        // Routed through an extension on MutablePreferences rather than a direct key assignment.
        context.dataStore.edit { it.setUseCustomKeyboard(enabled) }
    }

    override suspend fun setDarkMode(mode: Int) {
        // mode is handed unchanged to a transform object. Nothing in this method itself restricts
        // the number.
        context.dataStore.edit(SettingsRepositoryImplSetDarkMode(mode))
    }

    override suspend fun setFieldMode(enabled: Boolean) {
        // Written directly. Field mode has no link to the other display settings in this class.
        context.dataStore.edit { it[Keys.FIELD_MODE] = enabled }
    }

    override suspend fun setVoiceInput(enabled: Boolean) {
        // Only VOICE_INPUT is written through this extension. The language and command switches
        // keep their stored values.
        context.dataStore.edit { it.setVoiceInput(enabled) }
    }

    override suspend fun setVoiceLang(lang: String) {
        // Валидируем — только auto/ru-RU/kk-KZ, иначе сброс на auto.
        val valid = if (lang in setOf("auto", "ru-RU", "kk-KZ")) lang else "auto"
        // Matching is exact and case-sensitive. "ru-RU" is kept, while "ru-ru" or "en-US" are
        // stored as "auto".
        context.dataStore.edit { it[Keys.VOICE_LANG] = valid }
    }

    override suspend fun setVoiceCommandEnabled(enabled: Boolean) {
        // Like setVoiceInput, this delegates to an extension on MutablePreferences.
        context.dataStore.edit { it.setVoiceCommandEnabled(enabled) }
    }

    override suspend fun setVoiceAiFallback(enabled: Boolean) {
        context.dataStore.edit { it.setVoiceAiFallback(enabled) }
    }

    override suspend fun setVoiceTtsFeedback(enabled: Boolean) {
        // The remaining voice switches below assign their key directly inside edit.
        context.dataStore.edit { it[Keys.VOICE_TTS_FEEDBACK] = enabled }
    }

    override suspend fun setVoiceWakeWord(enabled: Boolean) {
        context.dataStore.edit { it[Keys.VOICE_WAKE_WORD] = enabled }
    }

    override suspend fun setVoiceCustomWords(csv: String) {
        // The comma-separated text is stored as one string. It is not split, trimmed or
        // deduplicated here.
        context.dataStore.edit { it.setVoiceCustomWords(csv) }
    }

    override suspend fun setScannerEnabled(enabled: Boolean) {
        // Writes the flag directly. Storing false is the only way to turn the scanner off, since
        // an unset key reads through the wrapper flow.
        context.dataStore.edit { it[Keys.SCANNER_ENABLED] = enabled }
    }

    override suspend fun setDownloadPhotosParallel(enabled: Boolean) {
        // A direct boolean write. It does not interact with the photo upload settings above.
        context.dataStore.edit { it[Keys.DOWNLOAD_PHOTOS_PARALLEL] = enabled }
    }

    override suspend fun setOnboardingShown() {
        // Takes no argument and only ever writes true. Calling it again leaves the stored value
        // unchanged.
        context.dataStore.edit { it[Keys.ONBOARDING_SHOWN] = true }
    }

    override suspend fun setRestorePromptDismissed() {
        // Like setOnboardingShown, this is one-way. No method here resets RESTORE_PROMPT_DISMISSED
        // to false.
        context.dataStore.edit { it[Keys.RESTORE_PROMPT_DISMISSED] = true }
    }

    // Values come from the flows above, so the defaults stay in one place.
    override suspend fun getAllSettings(): Map<String, String> = mapOf(
        "serverUrl" to serverUrlFlow.first().toString(),
        "pageSize" to pageSizeFlow.first().toString(),
        "autoSendPhoto" to autoSendPhotoFlow.first().toString(),
        "autoSendPhotoInterval" to autoSendPhotoIntervalFlow.first().toString(),
        "autoUpdateData" to autoUpdateDataFlow.first().toString(),
        "autoUpdateIntervalHours" to autoUpdateIntervalHoursFlow.first().toString(),
        "autoSendReadings" to autoSendReadingsFlow.first().toString(),
        "checkUpdates" to checkUpdatesFlow.first().toString(),
        "autoUpdateAppHours" to autoUpdateAppHoursFlow.first().toString(),
        "dataBackup" to dataBackupFlow.first().toString(),
        "dbReserve" to dbReserveFlow.first().toString(),
        "journalReserve" to journalReserveFlow.first().toString(),
        "clearPrevPeriodData" to clearPrevPeriodDataFlow.first().toString(),
        "failedUploadsCheck" to failedUploadsCheckFlow.first().toString(),
        "showUnsentAlert" to showUnsentAlertFlow.first().toString(),
        "autoRepairPhotoPath" to autoRepairPhotoPathFlow.first().toString(),
        "autoRepairReadings" to autoRepairReadingsFlow.first().toString(),
        "photoBatchUpload" to photoBatchUploadFlow.first().toString(),
        "photoBatchSize" to photoBatchSizeFlow.first().toString(),
        "photoTargetKb" to photoTargetKbFlow.first().toString(),
        "autoSendPhotoBatchSize" to autoSendPhotoBatchSizeFlow.first().toString(),
        "themeScheme" to themeSchemeFlow.first().toString(),
        "naselAbonFontSize" to naselAbonFontSizeFlow.first().toString(),
        "naselMeterFontSize" to naselMeterFontSizeFlow.first().toString(),
        "promFontSize" to promFontSizeFlow.first().toString(),
        "svodFontSize" to svodFontSizeFlow.first().toString(),
        "neplatFontSize" to neplatFontSizeFlow.first().toString(),
        "subColorAllRead" to subColorAllReadFlow.first().toString(),
        "subColorPartiallyRead" to subColorPartiallyReadFlow.first().toString(),
        "subColorDisabled" to subColorDisabledFlow.first().toString(),
        "subColorNotRead" to subColorNotReadFlow.first().toString(),
        "subColorSelected" to subColorSelectedFlow.first().toString(),
        "performanceMode" to performanceModeFlow.first().toString(),
        "useCustomKeyboard" to useCustomKeyboardFlow.first().toString(),
        "darkMode" to darkModeFlow.first().toString(),
        "fieldMode" to fieldModeFlow.first().toString(),
        "voiceInput" to voiceInputFlow.first().toString(),
        "voiceLang" to voiceLangFlow.first().toString(),
        "voiceCommandEnabled" to voiceCommandEnabledFlow.first().toString(),
        "voiceAiFallback" to voiceAiFallbackFlow.first().toString(),
        "voiceTtsFeedback" to voiceTtsFeedbackFlow.first().toString(),
        "voiceWakeWord" to voiceWakeWordFlow.first().toString(),
        "scannerEnabled" to scannerEnabledFlow.first().toString(),
        "downloadPhotosParallel" to downloadPhotosParallelFlow.first().toString()
    )
}
