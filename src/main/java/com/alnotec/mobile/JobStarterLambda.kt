package com.alnotec.mobile

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Запускает задачу с отчётом о ходе выполнения и сохраняет её Job
 * в [MainActivity.job].
 */
class JobStarterLambda(val activity: MainActivity) :
    ((Any?, Any?, Any?) -> Unit, (Any?, Any?) -> Unit) -> Unit {
    override fun invoke(
        onProgress: (Any?, Any?, Any?) -> Unit,
        onResult: (Any?, Any?) -> Unit
    ) {
        // Each call overwrites activity.job. An earlier job is not cancelled here.
        activity.job = activity.lifecycleScope.launch(
            Dispatchers.IO
        ) {
            // runJob takes onResult before onProgress, the reverse of this method's parameter
            // order.
            DownloadPhotosTask(activity, { ok, message -> onResult(ok, message) }, onProgress).run()
        }
    }
}
