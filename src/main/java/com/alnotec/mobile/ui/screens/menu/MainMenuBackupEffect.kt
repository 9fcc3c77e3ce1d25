/*
 * Starts or stops a periodic BackupWorker schedule whenever a Compose boolean state changes. True
 * enqueues unique periodic work named data_backup; false cancels that work and any work under
 * data_backup_now. Both branches find the job only through these unique names, so a name must be
 * the same where it is enqueued and where it is cancelled.
 */
package com.alnotec.mobile.ui.screens.menu

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.BackupWorker
import java.util.concurrent.TimeUnit

/**
 * Управляет периодическим расписанием резервного копирования.
 *
 * Key1=true → планируем BackupWorker каждые 60 мин.
 * Key1=false → отменяем периодическую и разовую задачи.
 */
@Composable
internal fun mainMenuBackupEffect(context: Context, enabledState: State<Boolean>) {
    val enabled by enabledState

    // Keyed on enabled, so the block runs once at first composition and again only when the value
    // flips; recomposing with the same value schedules nothing new.
    LaunchedEffect(enabled) {
        if (enabled) {
            // At most one run per 60 minutes, and only while battery and storage are not low;
            // there is no network constraint.
            val req = PeriodicWorkRequestBuilder<BackupWorker>(
                60, TimeUnit.MINUTES
            )
                .setConstraints(Constraints.Builder().setRequiresBatteryNotLow(true).setRequiresStorageNotLow(true).build())
                .build()
            // With UPDATE, an already scheduled data_backup keeps its place and takes this
            // request's spec instead of being cancelled and created again.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "data_backup", ExistingPeriodicWorkPolicy.UPDATE, req
            )
            AppLogger.log("Резервная копия: расписание включено (проверка раз в 60 мин, полный бэкап — только при изменении фото, БД-бэкап — раз в сутки)", tag = "Резерв-копия")
        } else {
            val wm = WorkManager.getInstance(context)
            wm.cancelUniqueWork("data_backup")
            // Cancelling data_backup_now as well means switching off also stops any pending
            // one-off backup, not just the periodic one.
            wm.cancelUniqueWork("data_backup_now")
            AppLogger.log("Резервная копия: расписание выключено", tag = "Резерв-копия")
        }
    }
}
