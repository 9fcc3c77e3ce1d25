/*
 * Downloads the app update, reports progress into downloadProgress, then shows either the APK path
 * or an error.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase

internal suspend fun runAppUpdateDownload(appUpdateUseCase: AppUpdateUseCase, downloadProgress: MutableState<Float>, isDownloading: MutableState<Boolean>, statusMessage: MutableState<String>, showResult: MutableState<Boolean>, ) {
    val result = appUpdateUseCase.download { downloadProgress.value = it }
    // Cleared once download returns, whatever its result.
    isDownloading.value = false
    val filePath = result.apkFile
    if (result.completed && filePath != null) {
        val apkPath = appUpdateUseCase.getApkPathFor(filePath)
        // A completed download with no path found shows nothing and leaves showResult unchanged.
        if (apkPath != null) {
            statusMessage.value = apkPath
            showResult.value = true
        }
    } else {
        // The error from the result is shown when present, otherwise a fixed message.
        statusMessage.value = result.error ?: "Ошибка скачивания"
        showResult.value = true
    }
}
