/*
 * Keeps one screen state in a StateFlow and replaces it through copy on every change. The filter
 * and status setters store their value and restart the record query, and each list the query emits
 * replaces records. An empty unfiltered list starts one server sync per positionId. A successful
 * sync reloads the query, so loadRecords and syncFromServer call each other, but
 * autoSyncedPositionId stops that from looping. positionId must be set before loadRecords, because
 * the query and the sync read it when they start.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.NePlatKvitRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NePlatViewModel(
    private val repository: NePlatKvitRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Starts empty and idle, with font size 12 until the settings flow first emits.
     */
    internal val _uiState = MutableStateFlow(
        NePlatUiState(
            records = emptyList(),
            filter = "",
            stateFilter = null,
            isLoading = false,
            isSyncing = false,
            syncProgress = 0f,
            error = null,
            message = null,
            fontSize = 12
        )
    )
    val uiState: StateFlow<NePlatUiState> = _uiState.asStateFlow()

    var positionId: String = ""

    /**
     * Holds the running query collection so that the next load can cancel it before starting its
     * own.
     */
    private var recordsJob: Job? = null

    /**
     * Remembers which position already had its automatic sync, so an empty list for that position
     * does not sync again.
     */
    private var autoSyncedPositionId: String? = null

    init {
        // Collect font size
        viewModelScope.launch {
            // This collection runs for the whole life of the view model and overwrites only
            // fontSize.
            settingsRepository.neplatFontSizeFlow.collect { size ->
                _uiState.value = _uiState.value.copy(fontSize = size)
            }
        }
    }

    fun loadRecords() {
        // Only the query for the current filter keeps updating the list
        recordsJob?.cancel()
        recordsJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            // The filters are read once at launch, so a later change takes effect only through a
            // new loadRecords call.
            val currentFilter = _uiState.value.filter
            val currentState = _uiState.value.stateFilter

            val flow = repository.getRecords(positionId, currentFilter, currentState)

            flow.collect { list ->
                _uiState.value = _uiState.value.copy(
                    records = list,
                    isLoading = false
                )
                // Nothing stored locally (the unfiltered list is empty): load from the server once per position unless a sync is already running
                if (list.isEmpty() && currentFilter.isBlank() && currentState == null &&
                    !_uiState.value.isSyncing && autoSyncedPositionId != positionId
                ) {
                    // The guard is set before the sync starts, so the empty lists emitted while
                    // syncing do not start a second sync.
                    autoSyncedPositionId = positionId
                    syncFromServer()
                }
            }
        }
    }

    fun setFilter(filter: String) {
        _uiState.value = _uiState.value.copy(filter = filter)
        loadRecords()
    }

    fun setStatus(status: Int?) {
        _uiState.value = _uiState.value.copy(stateFilter = status)
        loadRecords()
    }

    fun syncFromServer() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSyncing = true)
            val result = repository.syncFromServer(positionId) { progress ->
                 _uiState.value = _uiState.value.copy(
                     syncProgress = progress
                 )
            }
            // isSyncing is cleared whatever the result. On success result.data is shown in message
            // and the list is reloaded; on error only error is set.
            _uiState.value = _uiState.value.copy(isSyncing = false)
            
            if (result is ResultWrapper.Success) {
                _uiState.value = _uiState.value.copy(message = "Загружено: ${result.data}")
                loadRecords()
            } else if (result is ResultWrapper.Error) {
                _uiState.value = _uiState.value.copy(error = result.message)
            }
        }
    }
    
    // Actions
    fun updateNotes(conscode: Int, status: String) {
        viewModelScope.launch {
            repository.updateStatus(conscode, status)
        }
    }
    
    fun updateState(conscode: Int, state: Int) {
        viewModelScope.launch {
            repository.updateState(conscode, state)
             // Reloading after the write makes a record whose new state no longer matches
             // stateFilter leave the list.
             loadRecords()
        }
    }
}
