package com.alnotec.mobile.ui.screens.nasel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnotec.mobile.data.repository.NaselRepositoryImpl
import com.alnotec.mobile.data.repository.NaselRowPageFilteredFlow
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.SendProgress
import com.alnotec.mobile.domain.repository.NaselRepository
import com.alnotec.mobile.domain.usecase.ReadingValidation
import com.alnotec.mobile.domain.usecase.ValidateReadingUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Date

class NaselViewModel(
    val repository: NaselRepository,
    val state: MutableStateFlow<NaselState> = MutableStateFlow(NaselState.initial()),
    private val filterSql: String = ""
) : ViewModel() {
    // Inspector code and name the list is loaded for; set by selectNasel.
    var currentCode: String = ""
    var currentChiefName: String = ""
    // The unsent-photo reminder runs once per view model.
    var unsentChecked = false
    var searchJob: Job? = null
    @JvmField var sendJob: Job? = null
    private var pageJob: Job? = null

    fun savePhotoPath(wcode: Int, photoPath: String) {
        viewModelScope.launch {
            try {
                repository.updatePhotoPath(photoPath, wcode)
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
            val r = repository.loadFromServer(filterSql) { p, t ->
                state.value = state.value.copy(syncProgress = p, syncTitle = t)
            }
            // Cleared before branching, so syncing ends on both success and error.
            state.value = state.value.copy(isSyncing = false)
            // On success the selection is cleared, since reloaded records may no longer hold it.
            when (r) {
                is ResultWrapper.Success -> { state.value = state.value.copy(message = "Загружено: ${r.data} записей", selectedItem = null); loadReadings(0) }
                is ResultWrapper.Error -> { state.value = state.value.copy(error = r.message) }
                else -> {}
            }
        }
    }

    /**
     * Loads one page of the list: counts for the committed filter, then the page's row keys and
     * their records. clean drops the rows of the previous code or filter and selects the first
     * row again; source is what that first selection counts as.
     */
    @JvmOverloads
    fun loadReadings(page: Int, clean: Boolean = false, source: SelectionSource = SelectionSource.MANUAL) {
        pageJob?.cancel()
        val s = state.value
        state.value = if (clean) {
            s.copy(page = page, isLoading = true, error = null, items = emptyList(), meters = emptyList(),
                selectedItem = null, selectedMeter = null, readingInput = "", autoSelectFirst = true)
        } else {
            s.copy(page = page, isLoading = true, error = null)
        }
        pageJob = viewModelScope.launch {
            try {
                loadPageCounts(this@NaselViewModel)
                NaselRowPageFilteredFlow((repository as NaselRepositoryImpl).dao.observeByRawQuery(pageQuery(page))).collect { keys ->
                    loadPageRows(this@NaselViewModel, keys, source)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loadPageError(this@NaselViewModel, e)
            }
        }
    }

    // Row keys of one page: every subscriber row joined to its meters (wcode 0 when it has none),
    // narrowed by the committed filter and the quick search, whose text is a bound parameter; in
    // the order of the repository's pageKeys.
    private fun pageQuery(page: Int): SimpleSQLiteQuery {
        val s = state.value
        val args = mutableListOf<Any>(currentCode)
        var where = "v.fsbdvcode = ?"
        if (s.filterSql.isNotBlank()) where += " AND (${s.filterSql})"
        if (s.quickQuery.isNotBlank()) {
            where += " AND ${s.quickField.column} LIKE ?"
            args += "%${s.quickQuery.trim()}%"
        }
        val joinFilter = listOf(s.filterSql, if (s.quickQuery.isNotBlank()) s.quickField.column else "").joinToString(" ")
        val join = "${NaselRepositoryImpl.joinKeyword(joinFilter)} " +
            "tblPokaz p ON v.conscode = p.conscode AND p.fsbdvcode = v.fsbdvcode"
        args += s.pageSize
        args += page * s.pageSize
        return SimpleSQLiteQuery(
            "SELECT v.conscode AS conscode, IFNULL(p.wcode, 0) AS wcode FROM tblVedomost v $join " +
                "WHERE $where ORDER BY v.strtname, v.house, v.apartm, v.conscode, p.wcode LIMIT ? OFFSET ?",
            args.toTypedArray()
        )
    }

    fun prevPage() {
        if (state.value.page > 0) loadReadings(state.value.page - 1)
    }

    fun nextPage() {
        val s = state.value
        if ((s.page + 1) * s.pageSize < s.totalCount) loadReadings(s.page + 1)
    }

    /**
     * Selects a row: its meter takes the reading input, and the meter list shows every meter of
     * the same subscriber on the page.
     */
    fun selectItem(item: NaselItem, source: SelectionSource) {
        val s = state.value
        val meters = s.items.filter { it.subscriber.conscode == item.subscriber.conscode && it.meter.wcode != 0 }
            .map { it.meter }
        val meter = item.meter.takeIf { it.wcode != 0 }
        state.value = s.copy(
            selectedItem = item,
            selectedMeter = meter,
            meters = meters,
            metersDdata = meters.mapNotNull { it.ddata }.maxOrNull(),
            readingInput = meter?.let { readingText(it) } ?: "",
            selectionSource = source,
        )
    }

    // A negative newCurrcount means no new reading yet; the field then shows the last reading,
    // or "0" when none exists.
    private fun readingText(p: Pokaz): String = when {
        p.newCurrcount >= 0 -> p.newCurrcount.toString()
        p.maxLastdate == null && p.maxCurrcount <= 0 -> "0"
        else -> p.maxCurrcount.toString()
    }

    /** Moves the selection one row down (true) or up (false), across pages at either end. */
    fun applySelection(next: Boolean) {
        val s = state.value
        val index = s.selectedItem?.let { sel -> s.items.indexOfFirst { it.key == sel.key } } ?: -1
        val target = if (next) index + 1 else index - 1
        val source = if (next) SelectionSource.AUTO_NEXT else SelectionSource.MANUAL
        when {
            target in s.items.indices -> selectItem(s.items[target], source)
            next && (s.page + 1) * s.pageSize < s.totalCount -> {
                state.value = state.value.copy(autoSelectFirst = true)
                loadReadings(s.page + 1, false, source)
            }
            !next && s.page > 0 -> {
                state.value = state.value.copy(autoSelectFirst = true)
                loadReadings(s.page - 1, false, source)
            }
        }
    }

    fun clearQuickFilter() {
        searchJob?.cancel()
        val hadQuery = state.value.quickQuery.isNotBlank()
        state.value = state.value.copy(quickQuery = "")
        if (hadQuery) loadReadings(0)
    }

    fun onReadingInputChange(input: String) {
        state.value = state.value.copy(readingInput = input, error = null)
    }

    /** A recognized reading from the scanner goes to the input as if typed. */
    fun applyRecognizedReading(reading: String) {
        onReadingInputChange(reading.filter { it.isDigit() })
    }

    fun validateReading(): ReadingValidation {
        val pokaz = state.value.selectedMeter ?: return ReadingValidation.Invalid("Нет прибора учёта")
        val reading = state.value.readingInput.trim().toIntOrNull()
            ?: return ReadingValidation.Invalid("Введите число")
        if (reading < 0) return ReadingValidation.Invalid("Показание не может быть отрицательным")
        // Within the same month the previous reading is the floor, otherwise the latest known one
        // is.
        val maxAllowed = if (ValidateReadingUseCase.isSameMonth(pokaz.period, pokaz.maxLastdate))
            pokaz.preCurrcount else pokaz.maxCurrcount
        val validation = if (maxAllowed > reading) {
            ReadingValidation.Warning("Ошибочное показание! Макс.: $maxAllowed. Продолжить?")
        } else ReadingValidation.Valid
        // A valid reading is saved right away
        if (validation is ReadingValidation.Valid) confirm()
        return validation
    }

    /** Saves the reading in the input for the selected meter, then moves to the next row. */
    fun confirm() {
        val meter = state.value.selectedMeter ?: return
        val reading = state.value.readingInput.trim().toIntOrNull() ?: return
        viewModelScope.launch {
            try {
                repository.saveReading(meter.wcode, reading, currentChiefName)
                val now = Date()
                val patch = { p: Pokaz -> if (p.wcode == meter.wcode) p.copy(newCurrcount = reading, newLastdate = now, upload = false) else p }
                val s = state.value
                state.value = s.copy(
                    items = s.items.map { it.copy(meter = patch(it.meter)) },
                    meters = s.meters.map(patch),
                    selectedItem = s.selectedItem?.let { it.copy(meter = patch(it.meter)) },
                    selectedMeter = s.selectedMeter?.let(patch),
                    message = "Показание сохранено",
                )
                applySelection(true)
            } catch (e: Exception) {
                state.value = state.value.copy(error = "Ошибка: ${e.message}")
            }
        }
    }

    /** Closes the unsent-readings reminder without applying its filter. */
    fun dismiss() {
        state.value = state.value.copy(showUnsentAlert = false)
    }

    /**
     * Sends the readings picked by the filter (all of the inspector's when it is blank). Progress
     * goes to sendProgress; the returned job is what the cancel button stops.
     */
    fun confirmSendReadings(filterSql: String): Job = viewModelScope.launch {
        val result = try {
            repository.sendReadings(currentCode, currentChiefName, filterSql, { sent, failed, chunk, chunks ->
                updateSendProgress {
                    it.copy(sentCount = sent, failedCount = failed, currentChunk = chunk, totalChunks = chunks,
                        progress = if (chunks > 0) chunk.toFloat() / chunks else 1f)
                }
            }, { event -> updateSendProgress { it.copy(events = it.events + event) } })
        } catch (e: CancellationException) {
            updateSendProgress { it.copy(isRunning = false, finishedAt = System.currentTimeMillis()) }
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e.message ?: "Ошибка отправки")
        }
        updateSendProgress {
            it.copy(isRunning = false, progress = 1f, finishedAt = System.currentTimeMillis(), finishedOk = result is ResultWrapper.Success)
        }
        when (result) {
            is ResultWrapper.Success -> state.value = state.value.copy(message = "Отправлено: ${result.data}")
            is ResultWrapper.Error -> state.value = state.value.copy(error = result.message)
            else -> {}
        }
        loadReadings(state.value.page)
    }

    // Without an open progress window (closed or never opened) the send runs on unseen.
    private fun updateSendProgress(transform: (SendProgress) -> SendProgress) {
        val current = state.value.sendProgress ?: return
        state.value = state.value.copy(sendProgress = transform(current))
    }
}
