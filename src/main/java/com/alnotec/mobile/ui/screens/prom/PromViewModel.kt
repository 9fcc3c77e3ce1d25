/*
 * Holds the meter-reading screen state in one StateFlow of PromUiState, and every method changes
 * it by copying the current value. initialize stores the user and fsbdvcode values and starts
 * loadItems. loadItems keeps collecting the repository's item flow, re-matches the selected meter
 * by wcode and auto-selects the first one; if the local list is empty the first time, it starts
 * syncFromServer. A typed reading goes through validateReading, which saves a valid reading at
 * once through confirmSaveReading. Sending has two steps: requestSendReadings fetches a precheck,
 * then confirmSendReadings runs the upload and reports its steps into sendProgress.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.SendProgress
import com.alnotec.mobile.domain.repository.PromRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.ReadingValidation
import com.alnotec.mobile.domain.usecase.UploadReadingsUseCase
import com.alnotec.mobile.domain.usecase.ValidateReadingUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PromViewModel(
    private val promRepository: PromRepository,
    private val validateReadingUseCase: ValidateReadingUseCase,
    uploadReadingsUseCase: UploadReadingsUseCase,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PromUiState())
    val uiState: StateFlow<PromUiState> = _uiState.asStateFlow()

    /**
     * Passed to every repository query and set only by initialize.
     */
    var fsbdvcode: String = ""
        private set
    private var userCode: String = ""
    private var loadJob: Job? = null
    private var syncJob: Job? = null
    /**
     * Each loadItems call and each successful download set this to true. The first auto-selection
     * clears it, so later emissions of the same flow keep the user's selection.
     */
    private var selectFirstOnLoad = true
    /**
     * Makes an empty local list trigger the automatic server download at most once; syncFromServer
     * sets it on both success and error.
     */
    private var loadAttempted = false
    // Set once initialize has run, so loadPromState loads the list on first show.
    var loaded = false
        private set
    // The running send, which the cancel button stops.
    @JvmField var sendJob: Job? = null
    val stateFlow: MutableStateFlow<PromUiState> get() = _uiState

    init {
        // Copies the stored font size into both font-size fields for as long as the view model
        // lives.
        viewModelScope.launch {
            settingsRepository.promFontSizeFlow.collect { fontSize ->
                _uiState.value = _uiState.value.copy(promAbonFontSize = fontSize, promMeterFontSize = fontSize)
            }
        }
    }

    fun initialize(userCode: String, fsbdvcode: String) {
        this.userCode = userCode
        this.fsbdvcode = fsbdvcode
        loaded = true
        loadItems()
    }

    fun setFilter(filterSql: String) {
        if (filterSql == _uiState.value.filterSql) return
        _uiState.value = _uiState.value.copy(filterSql = filterSql)
        loadItems()
    }

    fun loadItems() {
        // Cancelling the previous collection stops emissions for an older filter from overwriting
        // the new list.
        loadJob?.cancel()
        selectFirstOnLoad = true
        // Clearing the selection here means the first emission finds nothing to re-match, so the
        // auto-select below picks items.first().
        _uiState.value = _uiState.value.copy(isLoading = true, selectedItem = null, readingInput = "")
        loadJob = viewModelScope.launch {
            // The flow can emit again after saves or downloads. Each emission replaces the list
            // and keeps the selection only if an item with the same wcode is still present;
            // otherwise the input is cleared.
            promRepository.getFlatItems(fsbdvcode, _uiState.value.filterSql).collect { items ->
                val currentSelected = _uiState.value.selectedItem
                val selected = if (currentSelected != null)
                    items.find { it.wcode == currentSelected.wcode }
                else null
                _uiState.value = _uiState.value.copy(
                    items = items,
                    selectedItem = selected,
                    readingInput = if (selected == null) "" else _uiState.value.readingInput,
                    isLoading = false,
                    ddata = items.lastOrNull()?.ddata
                )
                // Auto-select first item on fresh load
                if (selectFirstOnLoad && items.isNotEmpty()) {
                    selectFirstOnLoad = false
                    selectItem(items.first(), false)
                }
                // Auto-sync if local DB is empty (once)
                if (items.isEmpty() && !_uiState.value.isSyncing && !loadAttempted) {
                    loadAttempted = true
                    syncFromServer()
                } else {
                    loadAttempted = true
                }
            }
        }
    }

    fun selectItem(item: Prom, autoGoToNext: Boolean) {
        // Order of prefill: an entered new reading (newCurrcount ≥ 0), then "0" for a meter with
        // no last date and no positive maximum, then maxCurrcount. Example: newCurrcount -1,
        // maxLastdate null and maxCurrcount 0 give "0"; newCurrcount -1 and maxCurrcount 1200 give
        // "1200".
        val readingText = when {
            item.newCurrcount >= 0 -> item.newCurrcount.toString()
            item.maxLastdate == null && item.maxCurrcount <= 0 -> "0"
            else -> item.maxCurrcount.toString()
        }
        _uiState.value = _uiState.value.copy(
            selectedItem = item,
            readingInput = readingText,
            selectedReasonId = item.idreason,
            autoFocusInput = autoGoToNext,
        )
    }

    fun updateReadingInput(input: String) {
        // Typing clears any earlier error.
        _uiState.value = _uiState.value.copy(readingInput = input, error = null)
    }

    fun validateReading(): ReadingValidation {
        val selected = _uiState.value.selectedItem ?: return ReadingValidation.Invalid("Нет прибора")
        val reading = _uiState.value.readingInput.toIntOrNull()
            ?: return ReadingValidation.Invalid("Введите число")
        if (reading < 0) return ReadingValidation.Invalid("Показание не может быть отрицательным")
        // The lower bound is preCurrcount when period and maxLastdate fall in the same month,
        // otherwise maxCurrcount. Example: a bound of 500 with reading 480 gives a Warning, while
        // 500 or more is Valid and is saved.
        val maxAllowed = if (ValidateReadingUseCase.isSameMonth(selected.period, selected.maxLastdate))
            selected.preCurrcount else selected.maxCurrcount
        val validation = if (maxAllowed > reading) {
            ReadingValidation.Warning("Ошибочное показание! Макс.: $maxAllowed. Продолжить?")
        } else ReadingValidation.Valid
        // A valid reading is saved right away
        if (validation is ReadingValidation.Valid) confirmSaveReading()
        // A Warning or Invalid result saves nothing; saving then needs a separate
        // confirmSaveReading call.
        return validation
    }

    fun confirmSaveReading() {
        val selected = _uiState.value.selectedItem ?: return
        // Returns without saving when nothing is selected or the input is not an integer.
        val reading = _uiState.value.readingInput.toIntOrNull() ?: return

        viewModelScope.launch {
            try {
                // Instant local update
                val updated = _uiState.value.items.map {
                    if (it.wcode == selected.wcode)
                        it.copy(newCurrcount = reading, isBase = false)
                    else it
                }
                _uiState.value = _uiState.value.copy(
                    items = updated,
                    message = "Показание сохранено"
                )
                // Auto-advance to next item
                selectNextItem()
                // Persist the reading
                promRepository.saveReading(
                    selected.wcode, reading, userCode
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(error = "Ошибка: ${e.message}")
            }
        }
    }

    private fun selectNextItem() {
        val items = _uiState.value.items
        val current = _uiState.value.selectedItem ?: return
        val index = items.indexOfFirst { it.wcode == current.wcode }
        // Does nothing on the last item, so the selection stays there.
        if (index >= 0 && index < items.size - 1) {
            selectItem(items[index + 1], true)
        }
    }

    fun loadReasons() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(reasons = promRepository.getReasons())
        }
    }

    fun requestSendReadings() {
        viewModelScope.launch {
            try {
                // Only stores the precheck for the screen; the upload itself runs in
                // confirmSendReadings.
                val precheck = promRepository.getSendPrecheck(fsbdvcode)
                _uiState.value = _uiState.value.copy(sendPrecheck = precheck)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(error = "Ошибка: ${e.message}")
            }
        }
    }

    /**
     * Returns the launched Job, which can be kept in sendJob to stop the send.
     */
    fun confirmSendReadings(): Job =
        viewModelScope.launch {
            val result = try {
                promRepository.sendReadings(
                    fsbdvcode  = fsbdvcode,
                    userCode   = userCode,
                    onSending  = sendStepCallback(2),
                    onServer   = sendStepCallback(3),
                    onComplete = sendDoneCallback()
                )
            } catch (e: Exception) { null }
            // If sendProgress is null when the upload returns, nothing more is updated, not even
            // the message.
            if (_uiState.value.sendProgress == null) return@launch
            // Example: Success(12) gives finishedOk true and sentCount 12 with progress 1. An
            // Error or null gives finishedOk false and sentCount 0.
            updateSendProgress { it.copy(isRunning = false,
                progress = 1f, finishedAt = System.currentTimeMillis(),
                finishedOk = result is ResultWrapper.Success,
                sentCount = if (result is ResultWrapper.Success) result.data else 0) }
            if (result is ResultWrapper.Success)
                _uiState.value = _uiState.value.copy(message = "Отправлено: ${result.data}")
        }

    fun syncFromServer() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSyncing = true)   // no intermediate message
            val result = promRepository.fetchFromServer(
                fsbdvcode, onReceiving = sendStepCallback(0))
            _uiState.value = _uiState.value.copy(isSyncing = false)
            when (result) {
                is ResultWrapper.Success -> {
                    // The next emission of the item flow collected by loadItems then selects the
                    // first meter again.
                    selectFirstOnLoad = true   // auto-select first meter after download
                    loadAttempted = true
                    _uiState.value = _uiState.value.copy(message = "Загружено: ${result.data}")
                }
                is ResultWrapper.Error -> {
                    loadAttempted = true  // prevents auto-retry loop
                    _uiState.value = _uiState.value.copy(error = result.message)
                }
                else -> {}
            }
        }
    }

    fun savePhotoPath(wcode: Int, path: String) {
        viewModelScope.launch {
            try {
                // The database is written first, so the list and the selection change only if that
                // write succeeds.
                promRepository.updatePhotoPath(path, wcode)
                // Update in-memory state
                val updated = _uiState.value.items.map { if (it.wcode == wcode) it.copy(photoPath = path) else it }
                // The selection is patched as well, because it is a separate copy of the item.
                val selected = _uiState.value.selectedItem?.let { if (it.wcode == wcode) it.copy(photoPath = path) else it }
                _uiState.value = _uiState.value.copy(items = updated, selectedItem = selected)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(error = "Ошибка: ${e.message}")
            }
        }
    }

    fun clearMessages() {
        // Clears both the error and the message together.
        _uiState.value = _uiState.value.copy(error = null, message = null)
    }

    // ── Send overlay helpers ──────────────────────────────────────────────────

    /** Advance to a named step (sets color + label, resets step progress). */
    private fun sendStepCallback(colorIdx: Int): (String) -> Unit = { label ->
        val colors = SendProgress.STEP_COLORS
        updateSendProgress { sp ->
            sp.copy(currentLabel = label,
                totalSteps   = colors.size,
                currentStep  = colorIdx,
                stepProgress = 0f,
                stepColor    = colors[colorIdx])
        }
    }

    /** Final success/failure callback. */
    private fun sendDoneCallback(): (Boolean) -> Unit = { success ->
        // Handled in the calling coroutine after we get the result
    }

    private fun updateSendProgress(transform: (SendProgress) -> SendProgress) {
        // Does nothing while sendProgress is null, so the step callbacks change nothing unless it
        // has been set.
        val current = _uiState.value.sendProgress ?: return
        _uiState.value = _uiState.value.copy(sendProgress = transform(current))
    }
}
