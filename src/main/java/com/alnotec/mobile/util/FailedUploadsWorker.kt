package com.alnotec.mobile.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.alnotec.mobile.domain.usecase.FailedUploadsUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Периодическая проверка неудачных отправок: обновляет список показаний, отклонённых сервером
 * (failed_uploads.json). Расписание — mainMenuFailedUploadsEffect («failed_uploads_check»).
 */
class FailedUploadsWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {

    private val failedUploadsUseCase: FailedUploadsUseCase by inject()

    override suspend fun doWork(): Result {
        // refresh() handles its own errors (no user, HTTP, exceptions) and keeps the previous list.
        val count = failedUploadsUseCase.refresh()
        AppLogger.info("Неуд.отправки: проверка завершена, отклонено $count", "Неуд-отправки")
        return Result.success()
    }
}
