/*
 * Keeps the list of reasons that can replace a meter reading and saves each captured meter photo.
 * reasons stays empty until loadReasons has been called and its coroutine has finished. savePhoto
 * stamps and compresses the file in place, reading the size limit from the settings at call time.
 * It then writes the path either as the reading's photo or into a reason record.
 */
package com.alnotec.mobile.ui.screens.photo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.repository.NaselRepositoryImpl
import com.alnotec.mobile.domain.model.Reason
import com.alnotec.mobile.domain.repository.NaselRepository
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.PhotoCompressor
import com.alnotec.mobile.util.PhotoStamper
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PhotoViewModel(
    val photoRepository: PhotoRepository,
    private val naselRepository: NaselRepository,
    private val settings: SettingsRepository,
) : ViewModel() {
    
    private val _reasons = MutableStateFlow<List<Reason>>(emptyList())
    val reasons: StateFlow<List<Reason>> = _reasons.asStateFlow()
    
    fun loadReasons() {
        viewModelScope.launch {
            _reasons.value = naselRepository.getReasons()
        }
    }

    /**
     * Снятое фото счётчика [wcode]: штамп и сжатие до размера из настроек, затем путь в показание;
     * с причиной [reason] — причина вместо показания вместе с этим фото. Возвращает путь к фото.
     */
    suspend fun savePhoto(wcode: Int, file: File, reason: Reason?): String {
        // Stamp lines: the meter line, plus the reason name if one is given; with meter 15 and no
        // reason, only one line, "Сч. 15".
        val stamp = PhotoStamper.Stamp(listOfNotNull("Сч. $wcode", reason?.name))
        // The file is overwritten, so the returned path names the stamped, compressed image.
        PhotoCompressor.compressInPlace(settings.photoTargetKbFlow.first(), stamp, file)
        val path = file.absolutePath
        if (reason == null) {
            naselRepository.updatePhotoPath(path, wcode)
        } else {
            // This branch needs the concrete repository class to reach its dao.
            val dao = (naselRepository as NaselRepositoryImpl).dao
            // An empty string is stored when the record is missing or its curruser is null.
            val curruser = dao.getById(wcode)?.curruser ?: ""
            dao.saveReason(wcode, reason.id, System.currentTimeMillis(), path, curruser)
        }
        return path
    }
}
