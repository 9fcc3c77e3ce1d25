/*
 * Asks the photo repository for one Prom's photo and, on success, stores the local and remote
 * paths in the Prom row, then pushes the re-read record and finished progress into the caller's
 * Compose states. Any other result sets only a not-found status, and loading is cleared on both
 * paths.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.mapper.toProm
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.PhotoRepository

internal suspend fun loadPhotoForProm(
    photoRepository: PhotoRepository,
    prom: Prom,
    index: Int,
    promDao: PromDao,
    photoEntityState: MutableState<Prom?>,
    doneProgressState: MutableFloatState,
    downloadProgressState: MutableFloatState,
    uploadProgressState: MutableFloatState,
    statusTextState: MutableState<String>,
    loadingState: MutableState<Boolean>
) {
    // index is used both as fsbdgwid and as the DAO row id.
    when (val dl =
        photoRepository.downloadPhoto(
            barCode = prom.fsbdvcode,
            fsbdgwid = index,
            time = prom.period?.time,
            useXmlSearch = true
        )
    ) {
        is ResultWrapper.Success -> {
            val dr = dl.data
            val localPath = dr.file.absolutePath
            val remotePath = dr.remotePath

            // The row is read back after the update, so the state holds what was stored; if
            // getById returns null, photoEntityState becomes null.
            promDao.updateNameAndAddress(index, localPath, remotePath)
            val updatedEntity = promDao.getById(index)
            photoEntityState.value = updatedEntity?.toProm()

            // Marks the done step as complete and zeroes the download and upload progress, so only
            // the finished step reads as full.
            doneProgressState.floatValue = 1f
            downloadProgressState.floatValue = 0f
            uploadProgressState.floatValue = 0f
            statusTextState.value = "Фото загружено"
            loadingState.value = false
        }
        else -> {
            // Any non-Success result lands here; the progress states keep their old values, but
            // loadingState is still set to false.
            statusTextState.value = "Фото не найдено на сервере"
            loadingState.value = false
        }
    }
}
