package com.alnotec.mobile

import androidx.lifecycle.lifecycleScope
import com.alnotec.mobile.di.appModules
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

/**
 * Запускает фоновую задачу в области жизненного цикла [MainActivity]
 * и отдаёт её результат в `onResult`.
 */
class ResultTaskLambda(val activity: MainActivity) :
    ((Any?) -> Unit) -> Unit {
    /**
     * The task runs in the activity's lifecycleScope, so it is cancelled once that lifecycle is
     * destroyed, and onResult is then never called.
     */
    override fun invoke(onResult: (Any?) -> Unit) {
        activity.lifecycleScope.launch(
            Dispatchers.IO
        ) {
            ReloadAuthAndRepairTask(activity, { onResult(it) }).run()
        }
    }
}

/**
 * Настройка Koin при старте [SprnApp]: логгер, контекст приложения
 * и модули.
 */
class StartupLambda(val application: SprnApp) :
    (KoinApplication) -> Unit {
    override fun invoke(koinApp: KoinApplication) {
        // Koin logs only errors. The logger is set before the context and modules, so setup
        // problems in them get logged.
        koinApp.androidLogger(Level.ERROR)
        koinApp.androidContext(application)
        koinApp.modules(appModules)
    }
}
