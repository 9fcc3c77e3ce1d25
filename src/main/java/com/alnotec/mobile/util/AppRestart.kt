package com.alnotec.mobile.util

import android.content.Context
import android.content.Intent
import android.os.Process

/**
 * Перезапуск приложения (после подмены файла БД): новая задача с главной активностью
 * и завершение текущего процесса, чтобы Room открыл БД заново.
 */
object AppRestart {
    fun restart(context: Context) {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val component = launch?.component
        if (component != null) {
            context.startActivity(Intent.makeRestartActivityTask(component))
        }
        AppLogger.info("Перезапуск приложения", "Система")
        Process.killProcess(Process.myPid())
    }
}
