package com.alnotec.mobile.ui.screens.menu

import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase
import kotlinx.coroutines.flow.first

/**
 * Проверка обновления: сообщает об ошибке, об актуальной версии или,
 * если новая версия уже скачана и годна, готовит запрос на установку;
 * иначе отмечает, что нужно скачивание.
 */
internal suspend fun checkUpdateOnLaunch(
    appUpdateUseCase: AppUpdateUseCase,
    setUpdateChecking: (Boolean) -> Unit,
    setUpdateDialogMessage: (String?) -> Unit,
    setUpdateDialogVisible: (Boolean) -> Unit,
    setFoundVersion: (String?) -> Unit,
    settingsRepository: SettingsRepository,
    setDownloadNeeded: (Boolean) -> Unit,
) {
    val result = appUpdateUseCase.checkForUpdate()
    // Cleared before branching, so every outcome below leaves checking off.
    setUpdateChecking(false)
    result.error?.let {
        setUpdateDialogMessage(it)
        setUpdateDialogVisible(true)
        return
    }
    if (!result.updateAvailable) {
        setUpdateDialogMessage("У вас установлена последняя версия (${appUpdateUseCase.currentVersionName()})")
        // The up-to-date message is stored, but the dialog stays hidden.
        setUpdateDialogVisible(false)
        return
    }
    setFoundVersion(result.versionName)

    // A failed read counts as blank and forces a download.
    val savedVersion = runCatching { settingsRepository.lastDownloadedAppVersionFlow.first() }.getOrDefault("")
    val apk = appUpdateUseCase.getApkFile()
    val needDownload = savedVersion.isBlank()
        || savedVersion != result.versionCode
        || !apk.exists()
        || apk.length() <= 0
        || !AppUpdateUseCase.isValidApk(apk)

    // Файла нет, он пустой, битый или от другой версии.
    if (needDownload) {
        setDownloadNeeded(true)
        return
    }

    // A null prompt ends silently and keeps the saved version.
    val msg = appUpdateUseCase.verifyAndPreparePrompt(apk) ?: return
    setUpdateDialogMessage(msg)
    setUpdateDialogVisible(true)
    // Clearing the saved version makes the next check download again. A failed clear is ignored.
    runCatching { settingsRepository.setLastDownloadedAppVersion("") }
}
