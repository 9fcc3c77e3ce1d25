/*
 * Discards a record's local photo and reloads the record. This must run in a coroutine, because it
 * is a suspend function.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.mapper.toPokaz
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.repository.PhotoRepository
import java.io.File

internal suspend fun reloadPokaz(
        pokazDao: PokazDao,
        pokazId: Int,
        pokazState: MutableState<Pokaz?>,
        photoRepository: PhotoRepository
    ) {
        val currentPokaz = pokazState.value
        // The path comes from the old snapshot, so the file is deleted before the state is
        // replaced.
        currentPokaz?.localFilePhoto?.let { path ->
            val file = File(path)
            if (file.exists()) file.delete()
        }
        pokazDao.clearPhotoPath("", pokazId)

        // If no entity exists for the id, this stores null.
        pokazState.value = pokazDao.getPokazEntity(pokazId)?.toPokaz()
    }
