/*
 * Resolves one period value at startup and shows the journal rows stored under it. The init
 * coroutine looks up a period through the user's fsbdvcode and falls back to the user's own period
 * timestamp. It writes the result to _selectedDate, which journalRows switches its DAO query on,
 * and then clears isLoading. allJournalRows follows the DAO's observeAll value on its own.
 */
package com.alnotec.mobile.ui.screens.journal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.local.dao.JournalDisplayRow
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PokazJournalDao
import com.alnotec.mobile.domain.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class JournalViewModel(
    private val journalDao: PokazJournalDao,
    private val pokazDao: PokazDao,
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Stays null until init resolves a period, and journalRows shows an empty list while it is
     * null.
     */
    private val _selectedDate = MutableStateFlow<Long?>(null)
    private val _loading      = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _loading.asStateFlow()

    init {
        viewModelScope.launch {
            // 1) Спершу пробуємо знайти період за fsbdvcode
            val user = authRepository.getUserInfo()
            // A blank code counts as missing, so the DAO lookup is skipped.
            val fsbdvcode = user?.fsbdvcode?.takeIf { it.isNotBlank() }

            if (fsbdvcode != null) {
                val period = pokazDao.findPeriodByCode(fsbdvcode)
                // A zero or negative period counts as not found and falls through to the user's
                // period.
                if (period != null && period > 0L) {
                    _selectedDate.value = period
                    _loading.value = false
                    return@launch
                }
            }

            // 2) Якщо період не знайдено — беремо період поточного користувача
            _selectedDate.value = user?.period?.time
            _loading.value = false
        }
    }

    /**
     * flatMapLatest cancels the previous DAO query whenever the selected value changes.
     */
    val journalRows: StateFlow<List<JournalDisplayRow>> = _selectedDate
        .flatMapLatest { wcode ->
            if (wcode == null) flowOf(emptyList())
            else journalDao.observeByWcode(wcode)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Does not depend on the selected period.
     */
    val allJournalRows: StateFlow<Int> = journalDao
        .observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)
}
