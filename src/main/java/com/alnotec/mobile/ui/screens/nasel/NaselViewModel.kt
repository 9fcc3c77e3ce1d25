package com.alnotec.mobile.ui.screens.nasel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.repository.NaselRepositoryImpl
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.NaselRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NaselViewModel(
    private val repository: NaselRepository,
    private val state: MutableStateFlow<NaselState>,
    private val filterSql: String
) : ViewModel() {
    fun savePhotoPath(wcode: Int, photoPath: String) {
        viewModelScope.launch {
            try {
                (repository as NaselRepositoryImpl).updatePhotoPath(photoPath, wcode)
                state.value = state.value.copy(message = "Фото сохранено")
                // Read after the message is set, so the copy below keeps it.
                val s = state.value
                // The new path is patched into the list and both selections, so the screen matches
                // storage without a reload.
                val up = s.items.map { if (it.meter.wcode == wcode) it.copy(meter = it.meter.copy(photoPath = photoPath)) else it }
                val uItem = s.selectedItem?.let { if (it.meter.wcode == wcode) it.copy(meter = it.meter.copy(photoPath = photoPath)) else it }
                val uPok = s.selectedMeter?.let { if (it.wcode == wcode) it.copy(photoPath = photoPath) else it }
                state.value = s.copy(items = up, selectedItem = uItem, selectedMeter = uPok)
            } catch (e: Exception) { state.value = state.value.copy(error = "Ошибка: ${e.message}") }
        }
    }
    fun syncFromServer() {
        viewModelScope.launch {
            state.value = state.value.copy(isSyncing = true, syncTitle = "Загрузка данных...")
            // Progress and title update state during loading.
            val r = (repository as NaselRepositoryImpl).loadFromServer(filterSql) { p, t ->
                state.value = state.value.copy(syncProgress = p, syncTitle = t)
            }
            // Cleared before branching, so syncing ends on both success and error.
            state.value = state.value.copy(isSyncing = false)
            // On success the selection is cleared, since reloaded records may no longer hold it.
            when (r) {
                is ResultWrapper.Success -> { state.value = state.value.copy(message = "Загружено: ${r.data} записей", selectedItem = null); loadPage(0) }
                is ResultWrapper.Error -> { state.value = state.value.copy(error = r.message) }
                else -> {}
            }
        }
    }
}
