package com.alnotec.mobile.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkerParameters
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SyncRepository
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
        return syncRepository.uploadLogs(fsbdvcode).toWorkResult(TAG)
    }

    companion object {
        private const val TAG = "Резерв-логов"

        /** Разовый резерв логов сейчас («logs_reserve_now»). */
        fun enqueue(context: Context) = enqueueReserve<ReserveLogsWorker>(context, "logs_reserve_now")

        /**
         * Периодический резерв логов раз в 180 мин («logs_reserve»). [immediate] — первый запуск
         * сразу (расписание ставится заново), иначе через минуту и с прежним расписанием.
         */
        fun schedule(context: Context, immediate: Boolean = false) = if (immediate) {
            scheduleReserve<ReserveLogsWorker>(context, "logs_reserve", 180, 0, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE)
        } else {
            scheduleReserve<ReserveLogsWorker>(context, "logs_reserve", 180, 60)
        }
    }
}
