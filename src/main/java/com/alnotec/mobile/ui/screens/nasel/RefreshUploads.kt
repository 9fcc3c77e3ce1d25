/*
 * Runs the failed-uploads refresh with the uploading flag raised; the finally block clears it even
 * if the refresh throws or is cancelled.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.runtime.MutableState

import com.alnotec.mobile.domain.usecase.FailedUploadsUseCase

internal suspend fun refreshUploads (
    failedUploadsUseCase: FailedUploadsUseCase,
    uploading: MutableState<Boolean>
) {
    uploading.value = true
    try {
        failedUploadsUseCase.refresh()
    } finally {
        uploading.value = false
    }
}
