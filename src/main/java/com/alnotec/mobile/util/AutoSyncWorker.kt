/*
 * Runs a background sync for the logged-in user and reports its progress through WorkManager
 * progress Data. doWork reads the user from the injected AuthRepository and ends early when no
 * fsbdvcode is present. Otherwise it calls SyncDataUseCase.syncAll with a local callback that
 * counts component changes and republishes progress. A Success result returns success, while an
 * Error result, any other result or a thrown exception returns retry. createProgressData builds
 * the payload for every update.
 */
package com.alnotec.mobile.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.usecase.SyncDataUseCase
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Фоновый воркер автоматической синхронизации.
 */
class AutoSyncWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    private val authRepository: AuthRepository by inject()
    private val syncDataUseCase: SyncDataUseCase by inject()

    override suspend fun doWork(): Result {
        val workerStart = System.currentTimeMillis()
        AppLogger.info("Авто-синхронизация: запуск", TAG)

        // Any lookup error ends the run with failure, which
        // WorkManager does not retry.
        val fsbdvCode = try {
            authRepository.getUserInfo()
        } catch (e: Exception) {
            AppLogger.error("Авто-синх: не удалось получить пользователя", TAG, e)
            return Result.failure()
        }

        // A null user or a blank fsbdvcode counts as not logged in, and returning success ends the
        // run without a retry.
        if (fsbdvCode == null || fsbdvCode.fsbdvcode.isBlank()) {
            AppLogger.info("Авто-синх: пользователь не залогинен — пропускаем", TAG)
            return Result.success()
        }

        // Общий счётчик компонентов
        var lastComponent = ""
        // componentIndex counts component name changes, and totalComponents is reported as a fixed
        // denominator in every update.
        var componentIndex = 0
        val totalComponents = 4

        fun onProgress(component: String, fraction: Float) {
            // The step advances only when the name differs from the previous call, so calls A, A,
            // B give steps 1, 1, 2, while A, B, A give 3.
            if (component != lastComponent) {
                lastComponent = component
                componentIndex++
                AppLogger.info("Авто-синх: → $component", TAG)
            }
            // Колбэк не suspend, поэтому прогресс публикуется блокирующе
            runBlocking {
                setProgress(createProgressData("running", component, fraction, componentIndex, totalComponents))
            }
        }

        return try {
            // Step 0 is published before syncAll starts, so observers see the running state at
            // once.
            setProgress(createProgressData("running", "Подготовка...", 0f, 0, totalComponents))

            val result = syncDataUseCase.syncAll(
                fsbdvCode = fsbdvCode.fsbdvcode,
                onProgress = { c, f -> onProgress(c, f) }
            )

            val elapsed = System.currentTimeMillis() - workerStart
            when (result) {
                is ResultWrapper.Success -> {
                    AppLogger.info("Авто-синх: успешно за ${elapsed}мс", TAG)
                    setProgress(createProgressData("done", "Готово", 1f, totalComponents, totalComponents))
                    Result.success()
                }
                is ResultWrapper.Error -> {
                    AppLogger.error("Авто-синх: ошибка — ${result.message}", TAG)
                    // The error update keeps the step reached, which shows how far the sync got
                    // before it failed.
                    setProgress(createProgressData("error", result.message, 0f, componentIndex, totalComponents))
                    Result.retry()
                }
                else -> Result.retry()
            }
        } catch (e: Exception) {
            AppLogger.error("Авто-синх: исключение", TAG, e)
            setProgress(createProgressData("error", e.message ?: "Ошибка", 0f, componentIndex, totalComponents))
            Result.retry()
        }
    }

    companion object {
        private const val TAG = "Авто-синх"

        /**
         * Observers must read progress with these same key strings.
         */
        fun createProgressData(
            state: String,
            component: String,
            fraction: Float,
            step: Int,
            total: Int,
        ): Data {
            return Data.Builder()
                .putString("state", state)
                .putString("component", component)
                .putFloat("fraction", fraction)
                .putInt("step", step)
                .putInt("total", total)
                .build()
        }
    }
}
