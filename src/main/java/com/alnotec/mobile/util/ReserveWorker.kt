package com.alnotec.mobile.util

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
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
        val result = syncRepository.uploadDatabase(fsbdvcode, "Авторезерв")
        // Remembered only after a successful upload, so a failed one is sent again.
        if (result is ResultWrapper.Success) prefs.edit().putString(KEY_CRC, crc).apply()
        return result.toWorkResult(TAG)
    }

    companion object {
        private const val TAG = "Резерв-БД"
        private const val PREFS = "reserve_worker"
        private const val KEY_CRC = "db_crc"

        /** Разовый резерв БД сейчас («db_reserve_now»). */
        fun enqueue(context: Context) = enqueueReserve<ReserveWorker>(context, "db_reserve_now")

        /** Резерв БД раз в 60 мин, первый запуск через 30 секунд («db_reserve»). */
        fun schedule(context: Context) = scheduleReserve<ReserveWorker>(context, "db_reserve", 60, 30)
    }
}

/** Резерв идёт только при сети и не разряженной батарее. */
internal fun reserveConstraints(): Constraints = Constraints.Builder()
    .setRequiredNetworkType(NetworkType.CONNECTED)
    .setRequiresBatteryNotLow(true)
    .build()

/** Разовый запуск [W] под именем [name]; ещё не выполненный запуск не дублируется. */
internal inline fun <reified W : ListenableWorker> enqueueReserve(context: Context, name: String) {
    val request = OneTimeWorkRequestBuilder<W>().setConstraints(reserveConstraints()).build()
    WorkManager.getInstance(context).enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, request)
}

/** Запуск [W] раз в [minutes] минут под именем [name], первый — через [delaySeconds] секунд. */
internal inline fun <reified W : ListenableWorker> scheduleReserve(
    context: Context,
    name: String,
    minutes: Long,
    delaySeconds: Long,
    policy: ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.UPDATE,
) {
    val request = PeriodicWorkRequestBuilder<W>(minutes, TimeUnit.MINUTES)
        .setConstraints(reserveConstraints())
        .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
        .build()
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(name, policy, request)
}

/** Успех — успех запуска; ошибка — повтор позже. */
internal fun ResultWrapper<*>.toWorkResult(tag: String): ListenableWorker.Result {
    if (this is ResultWrapper.Success) return ListenableWorker.Result.success()
    AppLogger.warn("${(this as? ResultWrapper.Error)?.message ?: "нет результата"} — повтор позже", tag)
    return ListenableWorker.Result.retry()
}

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
