package com.alnotec.mobile.util

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SyncRepository
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Резерв БД на сервер: msprn.db отправляется, только если изменилась с прошлой удачной отправки
 * (сравнение CRC32 файла после checkpoint).
 */
class ReserveWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {

    private val authRepository: AuthRepository by inject()
    private val syncRepository: SyncRepository by inject()
    private val database: SprnDatabase by inject()

    override suspend fun doWork(): Result {
        val fsbdvcode = authRepository.loggedInFsbdvcode(TAG) ?: return Result.success()
        DbBackupSupport.checkpoint(database)
        val dbFile = DbBackupSupport.databaseFile(applicationContext)
        if (!dbFile.exists()) {
            AppLogger.warn("Резерв БД: файла БД нет — пропуск", TAG)
            return Result.success()
        }
        val crc = Crc32.Crc32Checksum(dbFile)
        val prefs = applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (crc == prefs.getString(KEY_CRC, null)) {
            AppLogger.info("Резерв БД: БД не изменилась — пропуск", TAG)
            return Result.success()
        }
        return when (val result = syncRepository.uploadDatabase(fsbdvcode, "Авторезерв")) {
            is ResultWrapper.Success -> {
                // Remembered only after a successful upload, so a failed one is sent again.
                prefs.edit().putString(KEY_CRC, crc).apply()
                Result.success()
            }
            is ResultWrapper.Error -> {
                AppLogger.warn("Резерв БД: ${result.message} — повтор позже", TAG)
                Result.retry()
            }
            else -> Result.retry()
        }
    }

    companion object {
        private const val TAG = "Резерв-БД"
        private const val PREFS = "reserve_worker"
        private const val KEY_CRC = "db_crc"

        /** Разовый резерв БД сейчас («db_reserve_now»). */
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequestBuilder<ReserveWorker>()
                .setConstraints(reserveConstraints())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("db_reserve_now", ExistingWorkPolicy.KEEP, request)
        }

        /** Резерв БД раз в 60 мин, первый запуск через 30 секунд («db_reserve»). */
        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<ReserveWorker>(60, TimeUnit.MINUTES)
                .setConstraints(reserveConstraints())
                .setInitialDelay(30, TimeUnit.SECONDS)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("db_reserve", ExistingPeriodicWorkPolicy.UPDATE, request)
        }
    }
}

/** Резерв идёт только при сети и не разряженной батарее. */
internal fun reserveConstraints(): Constraints = Constraints.Builder()
    .setRequiredNetworkType(NetworkType.CONNECTED)
    .setRequiresBatteryNotLow(true)
    .build()

/** fsbdvcode вошедшего пользователя; null — пользователя нет, запуск пропускается. */
internal suspend fun AuthRepository.loggedInFsbdvcode(tag: String): String? {
    val fsbdvcode = try {
        getUserInfo()?.fsbdvcode
    } catch (e: Exception) {
        AppLogger.error("Не удалось получить пользователя", tag, e)
        null
    }
    if (fsbdvcode.isNullOrBlank()) {
        AppLogger.info("Пользователь не залогинен — пропускаем", tag)
        return null
    }
    return fsbdvcode
}
