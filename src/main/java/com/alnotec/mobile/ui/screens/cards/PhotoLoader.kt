/*
 * Downloads a pokaz photo through the repository and stores its local file path and remote path in
 * the DAO. It then reloads the pokaz into the shared state and resets the photo transform. The
 * status and loading flags are written on both outcomes, so the caller can show a message and stop
 * its progress display.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.mapper.toPokaz
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.PhotoRepository

internal class PhotoLoader(
    private val repository: PhotoRepository,
    private val pokaz: Pokaz,
    private val pokazId: Int,
    private val pokazDao: PokazDao,
    private val pokazState: MutableState<Pokaz?>,
    private val zoom: MutableFloatState,
    private val rotation: MutableFloatState,
    private val pan: MutableFloatState,
    private val statusState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun load() {
        val result = repository.downloadPhoto(
            pokaz.fsbdvcode,
            pokazId,
            pokaz.period?.time,
            false,
        )
        // Any result other than Success stops here with a failure status and loading cleared, and
        // the database and pokaz state are left as they were.
        if (result !is ResultWrapper.Success) {
            statusState.value = "Фото не найдено на сервере"
            loadingState.value = false
            return
        }
        val (photoFile, remotePath) = result.data
        pokazDao.updatePhoto(pokazId, photoFile.absolutePath, remotePath)
        // The pokaz is read back after the update so the state holds the stored photo path; if
        // getById returns null, the state becomes null.
        pokazState.value = pokazDao.getById(pokazId)?.toPokaz()
        // Reset the photo view to its initial transform
        zoom.floatValue = 1f
        rotation.floatValue = 0f
        pan.floatValue = 0f
        statusState.value = "Фото загружено"
        loadingState.value = false
    }
}
