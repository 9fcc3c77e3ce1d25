/*
 * Serves as the suspend (done, total, fileName) progress callback for photo compression, copying
 * each argument into its own Compose state so the UI shows the latest progress.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.runtime.MutableState

class CompressPhotosProgressCallback(private val progressDoneState: MutableState<Int>, private val progressTotalState: MutableState<Int>, private val currentFileState: MutableState<String>) : suspend (Int, Int, String) -> Unit {
    override suspend fun invoke(done: Int, total: Int, fileName: String) {
        progressDoneState.value  = done
        progressTotalState.value = total
        currentFileState.value   = fileName
    }
}
