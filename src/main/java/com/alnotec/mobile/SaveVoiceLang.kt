/*
 * Persists the given voice language string through the settings repository.
 */
package com.alnotec.mobile

import com.alnotec.mobile.domain.repository.SettingsRepository

/**
 */
internal suspend fun saveVoiceLang(settingsRepository: SettingsRepository, it: String) {
    settingsRepository.setVoiceLang(it)
}
