package com.alnotec.mobile

import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.domain.repository.SettingsRepository

/**
 * Throws ClassCastException unless the injected repository is SettingsRepositoryImpl.
 */
internal suspend fun saveVoiceLang(settingsRepository: SettingsRepository, it: String) {
    (settingsRepository as SettingsRepositoryImpl).setVoiceLang(it)
}
