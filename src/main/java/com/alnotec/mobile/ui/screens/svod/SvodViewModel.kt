/*
 * Shows the list of Proverka records for a key, taking them first from the local DAOs and then
 * from SyncRepository when the local copy is judged stale. load reads the iwm map, stored records
 * and last-update stamp on the IO dispatcher, publishes the records sorted by gday, and calls
 * syncFromServer only when isDataActual says no. refresh re-reads the iwm map and always syncs,
 * using whatever key the latest load stored in currentKey. Every result goes into one
 * MutableStateFlow of SvodUiState through copy, so fields a step does not set keep their earlier
 * values.
 */
package com.alnotec.mobile.ui.screens.svod

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.ProverkaDao
import com.alnotec.mobile.domain.model.Proverka
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.SyncRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alnotec.mobile.data.mapper.toProverka
import java.util.Calendar

class SvodViewModel(
    private val syncRepository: SyncRepository,
    private val proverkaDao: ProverkaDao,
    private val pokazDao: PokazDao,
) : ViewModel() {

    /**
     * The companion field is shared by every instance and outlives the ViewModel, so a selection
     * survives recreation; load copies it into the state.
     */
    companion object {
        /** Сохраняет выбранный индекс при смене экранов */
        var selectedIndex: Int = -1
    }

    private val _uiState = MutableStateFlow(SvodUiState(emptyList(), false, false, null, null, -1, emptyMap()))
    val uiState: StateFlow<SvodUiState> = _uiState.asStateFlow()
    /** The screen writes the selected row into the state through this. */
    val uiStateFlow: MutableStateFlow<SvodUiState> get() = _uiState

    /** Ключ текущего ЭС, запомненный для повторной подгрузки */
    var currentKey = ""
        private set

    fun load(key: String) {
        currentKey = key
        viewModelScope.launch {
            // Old rows are cleared and a spinner shown before the IO read, so rows from a previous
            // key are not shown under the new one.
            _uiState.value = _uiState.value.copy(
                records = emptyList(),
                isLoading = true,
                selectedIndex = selectedIndex,
            )

            val (localIwm, entities, lastUpdate) = withContext(Dispatchers.IO) {
                // associate keeps the last iwm when several entries share a whcode.
                val iwmMap = pokazDao.getLocalIwm(key).associate { it.whcode to it.iwm }
                Triple(iwmMap, proverkaDao.getProverki(key), pokazDao.getLastUpdate(key))
            }

            val proverki = entities.map { it.toProverka() }.sortedBy { it.gday }
            val isActual = isDataActual(proverki, lastUpdate)

            // isLoading stays true only when the data is stale and empty; stale but non-empty rows
            // stay visible while the sync shows isSyncing instead.
            _uiState.value = _uiState.value.copy(
                records = proverki,
                isLoading = !isActual && proverki.isEmpty(),
                lastSyncDate = proverki.firstOrNull()?.ddata,
                localIwmMap = localIwm,
            )

            // Устаревшие или отсутствующие данные подтягиваем с сервера
            if (!isActual) {
                syncFromServer(key, proverki.isEmpty())
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            val localIwmMap = withContext(Dispatchers.IO) {
                pokazDao.getLocalIwm(currentKey).associate { it.whcode to it.iwm }
            }
            _uiState.value = _uiState.value.copy(localIwmMap = localIwmMap)
            // Passing false keeps the current rows on screen and raises only the isSyncing flag.
            syncFromServer(currentKey, false)
        }
    }

    /**
     * Локальные данные актуальны, если месяц и год даты первой проверки
     * совпадают с отметкой последнего обновления (или отметки нет).
     */
    private fun isDataActual(proverki: List<Proverka>, lastUpdate: Long?): Boolean {
        if (proverki.isEmpty()) return false
        val time = proverki.firstOrNull()?.ddata?.time ?: return false
        // With no stored stamp, any non-empty list with a dated first record counts as current.
        if (lastUpdate == null) return true
        // Calendar uses the default time zone; a first record in month 3 with a stamp in month 4
        // of the same year gives false, as does the same month in different years.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = lastUpdate
        return month == calendar.get(Calendar.MONTH) && year == calendar.get(Calendar.YEAR)
    }

    // ---- Сеть ----

    private suspend fun syncFromServer(key: String, showLoading: Boolean) {
        if (showLoading) {
            _uiState.value = _uiState.value.copy(isLoading = true)
        } else {
            _uiState.value = _uiState.value.copy(isSyncing = true)
        }

        // Success replaces the rows and clears syncError; Error keeps the current rows and shows
        // the message; any other result only lowers both flags. localIwmMap is not changed here.
        when (val result = syncRepository.getProverka(key)) {
            is ResultWrapper.Success -> {
                val proverki = result.data.sortedBy { it.gday }
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isSyncing = false,
                    records = proverki,
                    lastSyncDate = proverki.firstOrNull()?.ddata,
                    syncError = null,
                )
            }

            is ResultWrapper.Error -> {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isSyncing = false,
                    syncError = result.message,
                )
            }

            else -> {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isSyncing = false,
                )
            }
        }
    }

}
