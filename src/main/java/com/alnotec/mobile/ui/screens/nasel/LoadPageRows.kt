package com.alnotec.mobile.ui.screens.nasel

import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.repository.NaselRowKey

/**
 * Resolve a page of keys into NaselItems (3 batched queries), publish the list
 * with the labels for the visible page, and optionally auto-select the first
 * row.
 */
internal suspend fun loadPageRows(
    vm: NaselViewModel,
    keys: List<NaselRowKey>,
    selectionSource: SelectionSource,
) {
    val vedomosts = keys.map { it.conscode }.distinct()
    // Keys without a tblPokaz row carry wcode = 0 and need no lookup.
    val pokazIds = keys.map { it.wcode }.filter { it != 0 }.distinct()
    // A failed lookup reaches loadReadings, which shows the error.
    val vedomostMap = vm.repository.vedomostsById(vedomosts)
    val pokazMap = vm.repository.pokazById(pokazIds)
    // Labels for the visible page only.
    val labels = try {
        vm.repository.labelsById(vedomosts)
    } catch (_: Exception) { emptyMap() }

    val items = keys.mapNotNull { key ->
        val ved = vedomostMap[key.conscode] ?: return@mapNotNull null
        // A vedomost without a tblPokaz row gets a placeholder Pokaz (wcode = 0);
        // a key whose Pokaz cannot be resolved is dropped.
        val pok = if (key.wcode == 0) {
            Pokaz(conscode = key.conscode, wCode = 0)
        } else {
            pokazMap[key.wcode]
        } ?: return@mapNotNull null
        NaselItem(key = "${key.conscode}_${key.wcode}", subscriber = ved, meter = pok)
    }

    // Auto-select the first row once, then clear the flag.
    if (vm.state.value.autoSelectFirst && items.isNotEmpty()) {
        vm.state.value = vm.state.value.copy(
            items = items,
            isLoading = false,
            meterStatus = labels,
            autoSelectFirst = false,
        )
        vm.selectItem(items.first(), selectionSource)
    } else {
        vm.state.value = vm.state.value.copy(
            items = items,
            isLoading = false,
            meterStatus = labels,
        )
    }
}
