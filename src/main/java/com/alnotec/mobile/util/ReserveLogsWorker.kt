package com.alnotec.mobile.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SyncRepository
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Резерв логов: action.log, bgaction.log и error.log одним архивом на сервер.
 */
class ReserveLogsWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {

    private val authRepository: AuthRepository by inject()
    private val syncRepository: SyncRepository by inject()

    override suspend fun doWork(): Result {
        val fsbdvcode = authRepository.loggedInFsbdvcode(TAG) ?: return Result.success()
        return when (val result = syncRepository.uploadLogs(fsbdvcode)) {
            is ResultWrapper.Success -> Result.success()
            is ResultWrapper.Error -> {
                AppLogger.warn("Резерв логов: ${result.message} — повтор позже", TAG)
                Result.retry()
            }
            else -> Result.retry()
        }
    }

    companion object {
        private const val TAG = "Резерв-логов"

        /** Разовый резерв логов сейчас («logs_reserve_now»). */
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequestBuilder<ReserveLogsWorker>()
                .setConstraints(reserveConstraints())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("logs_reserve_now", ExistingWorkPolicy.KEEP, request)
        }

        /**
         * Периодический резерв логов раз в 180 мин («logs_reserve»). [immediate] — первый запуск
         * сразу (расписание ставится заново), иначе через минуту и с прежним расписанием.
         */
        fun schedule(context: Context, immediate: Boolean = false) {
            val request = PeriodicWorkRequestBuilder<ReserveLogsWorker>(180, TimeUnit.MINUTES)
                .setConstraints(reserveConstraints())
                .setInitialDelay(if (immediate) 0L else 1L, TimeUnit.MINUTES)
                .build()
            val policy = if (immediate) ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE else ExistingPeriodicWorkPolicy.UPDATE
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("logs_reserve", policy, request)
        }
    }
}
