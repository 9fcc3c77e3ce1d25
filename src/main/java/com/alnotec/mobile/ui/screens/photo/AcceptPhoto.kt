package com.alnotec.mobile.ui.screens.photo

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.PhotoCompressor
import com.alnotec.mobile.util.PhotoStamper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun acceptPhoto(
    sourceFile: File,
    outputFile: File,
    repository: SettingsRepository,
    stamp: PhotoStamper.Stamp,
    processingState: MutableState<Boolean>,
    onResult: (Boolean) -> Unit,
) {
    // Falls back to 150 if reading throws.
    val maxSide = try {
        repository.photoTargetKbFlow.first()
    } catch (_: Exception) {
        150
    }
    val saved = withContext(Dispatchers.IO) {
        runCatching {
            // Move the captured file to its final place, then compress it there.
            outputFile.parentFile?.mkdirs()
            sourceFile.copyTo(outputFile, overwrite = true)
            // Deletes only when the paths differ, so the single copy survives when source and
            // output match.
            if (sourceFile.absolutePath != outputFile.absolutePath) sourceFile.delete()
            PhotoCompressor.compressInPlace(maxSide, stamp, outputFile)
        }.isSuccess
    }
    processingState.value = false
    onResult(saved)
}

/**
 * The accept button of the in-app capture: turns the captured file in [capturedFile] into
 * [outputFile] in [scope]; [processingState] shows the work and is cleared by [acceptPhoto].
 */
fun acceptPhoto(
    scope: CoroutineScope,
    capturedFile: MutableState<File?>,
    processingState: MutableState<Boolean>,
    repository: SettingsRepository,
    onResult: (Boolean) -> Unit,
    outputFile: File,
    stamp: PhotoStamper.Stamp,
) {
    val sourceFile = capturedFile.value ?: return
    processingState.value = true
    scope.launch { acceptPhoto(sourceFile, outputFile, repository, stamp, processingState, onResult) }
}
