/*
 * Holds the filter form state and starts from a shared last state, so a new instance reopens with
 * the previous filter. On creation it reads the recent input history for each field into the
 * state, and loadStreets fills the two street lists from the DAOs. saveFilterHistory stores the
 * current field values as history. Only update and clear copy the result into lastState; the
 * history and street loads change just this instance's state.
 */
package com.alnotec.mobile.ui.screens.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.local.FilterHistoryStore
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.VedomostDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VedFilterViewModel(
    private val vedomostDao: VedomostDao,
    private val pokazDao: PokazDao,
    private val historyStore: FilterHistoryStore
) : ViewModel() {

    companion object {
        // Last filter state, shared by all instances
        var lastState: FilterState? = null
    }

    /**
     * Falls back to an empty FilterState when no earlier state has been recorded.
     */
    private val d = MutableStateFlow(lastState ?: FilterState())
    val state: StateFlow<FilterState> = d.asStateFlow()

    init {
        // If any history read throws, none of the six lists is applied and the state keeps its
        // earlier history values.
        viewModelScope.launch {
            try {
                // Set on the state as it is once the lists are read, so streets loaded meanwhile stay.
                d.update { current -> current.copy(
                    owmCodeHistory = historyStore.getRecent("owmCode"),
                    lcHistory = historyStore.getRecent("lc"),
                    factNumberHistory = historyStore.getRecent("factNumber"),
                    houseHistory = historyStore.getRecent("house"),
                    iinHistory = historyStore.getRecent("iin"),
                    mobileHistory = historyStore.getRecent("mobile")
                ) }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Reads and writes d.value directly, then copies the result into lastState so the next
     * instance starts from it.
     */
    fun update(transform: (FilterState) -> FilterState) { d.value = transform(d.value); lastState = d.value }

    // Resets the filter but keeps the street lists and input history
    fun clear() {
        val current = d.value
        d.value = FilterState(streets = current.streets, pokazStreets = current.pokazStreets, owmCodeHistory = current.owmCodeHistory, lcHistory = current.lcHistory, factNumberHistory = current.factNumberHistory, houseHistory = current.houseHistory, iinHistory = current.iinHistory, mobileHistory = current.mobileHistory)
        lastState = d.value
    }

    fun saveFilterHistory(current: FilterState) {
        // Fields are added one key at a time; the state is not refreshed here, so these entries
        // reach the history lists only when a later instance reads them.
        viewModelScope.launch {
            historyStore.add("owmCode", current.owmCode)
            historyStore.add("lc", current.lc)
            historyStore.add("factNumber", current.factNumber)
            historyStore.add("house", current.house)
            historyStore.add("iin", current.iin)
            historyStore.add("mobile", current.mobile)
        }
    }

    fun loadStreets(code: String) {
        viewModelScope.launch {
            // Both reads finish before the single state write, so if either throws, neither list
            // changes.
            try {
                val streets = vedomostDao.getStreets(code)
                val vedSums = pokazDao.brandNames()
                d.value = d.value.copy(streets = streets, pokazStreets = vedSums)
            } catch (_: Exception) {}
        }
    }
}
