/*
 * Runs as a periodic WorkManager job. When a profile with a non-blank fsbdvcode exists, it asks
 * AppUpdateUseCase whether a newer APK is available and downloads it. The download is skipped when
 * the stored version code matches and a non-empty APK is already on disk. doWork checks the user,
 * runs the update check and hands off to downloadIfNeeded. Both report progress and results as
 * Data from buildResultData, keyed by the companion's KEY_ constants. The last downloaded version
 * code lives in SettingsRepository, and it is cleared together with the APK when no update is
 * available.
 */
package com.alnotec.mobile.util

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase.CheckResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * Фоновая периодическая задача автообновления.
 *
 * Что делает воркер:
 *  1. Проверяет версию APK на сервере
 *  2. Если доступна новая — качает APK в фоне (если этот же APK уже скачан ранее,
 *     повторно не качает)
 *  3. На этом останавливается — установщик воркер не запускает.
 */
class AppUpdateWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), KoinComponent {

    /**
     * Koin resolves these lazily on first access, so the Koin graph must be started before doWork
     * touches them.
     */
    private val authRepository: AuthRepository by inject()
    private val appUpdateUseCase: AppUpdateUseCase by inject()
    private val settingsRepository: SettingsRepository by inject()

    override suspend fun doWork(): Result {
        AppLogger.info("Автообновление: запуск", LOG_TAG)

        // Без вошедшего пользователя обновление не скачиваем
        val profile = try {
            authRepository.getUserInfo()
        } catch (e: Exception) {
            AppLogger.error(
                message = "Автообновление: getUserInfo упал",
                category = LOG_TAG,
                error = e,
            )
            // An error while reading the profile gives failure rather than retry, unlike errors in
            // the check below.
            return Result.failure()
        }
        // A null profile or a blank fsbdvcode counts as no logged-in user.
        if (profile == null || profile.fsbdvcode.isBlank()) {
            AppLogger.info("Автообновление: пользователь не залогинен — пропускаем", LOG_TAG)
            return Result.failure()
        }

        return try {
            // Publishes step 1 of 2 so observers see the check phase before any network call.
            setProgress(
                buildResultData(
                    state = "running",
                    phase = "Проверка обновления",
                    progress = 0f,
                    step = 1
                )
            )
            val info = appUpdateUseCase.checkForUpdate()
            when {
                // A check error returns retry, so WorkManager reschedules with backoff. Being up
                // to date returns failure, which is not retried.
                info.error != null -> {
                    AppLogger.warning(
                        message = "Автообновление: проверка упала — ${info.error}",
                        category = LOG_TAG,
                    )
                    Result.retry()
                }
                !info.updateAvailable -> {
                    AppLogger.info("Автообновление: установлена последняя версия", LOG_TAG)
                    // Удаляем ранее скачанный APK и сбрасываем запомненную версию
                    runCatching {
                        appUpdateUseCase.getApkFile().let { if (it.exists()) it.delete() }
                        settingsRepository.setLastDownloadedAppVersion("")
                    }
                    Result.failure()
                }
                else -> downloadIfNeeded(info)
            }
        } catch (e: Exception) {
            // Any exception from the check, download or setProgress ends here as retry.
            AppLogger.error(
                message = "Автообновление: исключение",
                category = LOG_TAG,
                error = e,
            )
            Result.retry()
        }
    }

    private suspend fun downloadIfNeeded(info: CheckResult): Result {
        // first() reads the currently stored value once instead of collecting the flow.
        val lastDownloadedVersion = settingsRepository.lastDownloadedAppVersionFlow.first()
        val apkFile = appUpdateUseCase.getApkFile()
        // All four conditions must hold. For example, with stored "42", server versionCode "42"
        // and an existing 0-byte file, the APK is downloaded again, because an empty file does not
        // count.
        if (lastDownloadedVersion.isNotBlank() &&
            lastDownloadedVersion == info.versionCode &&
            apkFile.exists() && apkFile.length() > 0L
        ) {
            AppLogger.info(
                "Автообновление: APK ${info.versionName} уже скачан ранее — пропускаем загрузку",
                LOG_TAG,
            )
            return Result.success(
                buildResultData(
                    "done",
                    "Готово к установке",
                    1f,
                    step = 2,
                    firedAtMs = System.currentTimeMillis(),
                    version = info.versionName,
                    apkPath = apkFile.absolutePath
                )
            )
        }

        AppLogger.info(
            "Автообновление: доступна новая версия ${info.versionName} — начинаем скачивание",
            LOG_TAG,
        )
        // runBlocking lets the callback call the suspending reportProgress. Each update blocks the
        // callback's thread until setProgress returns.
        val state = appUpdateUseCase.download { progress -> runBlocking { reportProgress(info, progress) } }
        val file = state.apkFile
        // Success needs both the completed flag and a non-null file. Anything else is logged with
        // state.error and retried.
        return if (state.completed && file != null) {
            // Integer division gives whole KiB, so 1536 bytes is logged as 1КБ. If saving the
            // version below fails, success is still returned and the next run simply downloads
            // again.
            AppLogger.info(
                "Автообновление: APK скачан — ${file.length() / 1024}КБ, ${file.absolutePath}",
                LOG_TAG,
            )
            // Запоминаем версию, чтобы при следующем запуске не скачивать APK заново
            runCatching { settingsRepository.setLastDownloadedAppVersion(info.versionCode) }
            // Установку не запускаем — просто завершаемся успехом.
            return Result.success(
                buildResultData(
                    "done",
                    "Готово к установке",
                    1f,
                    step = 2,
                    firedAtMs = System.currentTimeMillis(),
                    version = info.versionName,
                    apkPath = file.absolutePath
                )
            )
        } else {
            AppLogger.warning(
                message = "Автообновление: скачивание провалено — ${state.error}",
                category = LOG_TAG,
            )
            Result.retry()
        }
    }

    /**
     * Данные прогресса и результата воркера.
     */
    private fun buildResultData(
        state: String,
        phase: String,
        progress: Float,
        step: Int,
        firedAtMs: Long = 0L,
        version: String = "",
        apkPath: String = ""
    ) = Data.Builder()
        .putString(KEY_STATE, state)
        .putString(KEY_PHASE, phase)
        .putFloat(KEY_PROGRESS, progress)
        .putInt(KEY_STEP, step)
        .putInt(KEY_TOTAL, 2)
        .putString(KEY_VERSION, version)
        .putString(KEY_APK_PATH, apkPath)
        .putLong(KEY_FIRED_AT, firedAtMs)
        .build()

    /**
     * The phase text uses the raw value, while the stored fraction is clamped. 0.456 shows "45%"
     * because toInt truncates, and 1.02 shows "102%" with a fraction of 1.0.
     */
    internal suspend fun reportProgress(info: CheckResult, progress: Float) {
        setProgress(
            buildResultData(
                state = "running",
                phase = "Скачивание APK ${(progress * 100).toInt()}%",
                progress = progress.coerceIn(0f, 1f),
                step = 2,
                version = info.versionName
            )
        )
    }

    companion object {
        /**
         * Used as the unique work name, not as a WorkManager tag.
         */
        private const val WORK_TAG = "auto_app_update"
        private const val LOG_TAG = "Автообновление"

        /**
         * The stored key strings differ from some constant names. KEY_PHASE is "component" and
         * KEY_PROGRESS is "fraction", so readers must use these constants. KEY_TOTAL is always
         * written as 2.
         */
        const val KEY_STATE = "state"
        const val KEY_PHASE = "component"
        const val KEY_PROGRESS = "fraction"
        const val KEY_STEP = "step"
        const val KEY_TOTAL = "total"
        const val KEY_VERSION = "version"
        const val KEY_APK_PATH = "apk_path"
        // Момент завершения (ms)
        const val KEY_FIRED_AT = "fired_at"

        /**
         * Планирует периодическую проверку раз в [intervalHours] часов
         * (не чаще чем раз в 15 минут).
         */
        fun schedulePeriodicCheck(context: Context, intervalHours: Int) {
            // The job runs only on a connected network and when the battery is not low. It waits
            // otherwise.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                // Скачивание APK — только при не разряженной батарее
                .setRequiresBatteryNotLow(true)
                .build()
            // Hours become minutes with a floor of 15, the WorkManager minimum. For example, 0 or
            // negative hours gives 15 minutes and 6 gives 360. The Long multiply cannot overflow
            // an Int input.
            val request = PeriodicWorkRequestBuilder<AppUpdateWorker>(
                (intervalHours * 60L).coerceAtLeast(15),
                TimeUnit.MINUTES
            )
                .setConstraints(constraints)
                .build()
            // With the UPDATE policy, repeated calls update the existing unique work instead of
            // adding a second job.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_TAG, ExistingPeriodicWorkPolicy.UPDATE, request)
            // Logs the requested hours even when the interval was raised to 15 minutes.
            AppLogger.info("Автообновление: расписание включено (раз в $intervalHours ч)", LOG_TAG)
        }
    }
}
