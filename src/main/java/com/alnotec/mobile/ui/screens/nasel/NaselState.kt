package com.alnotec.mobile.ui.screens.nasel

import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.model.SendProgress
import java.util.Date

/**
 * No field has a default, so every full construction must pass all of them. Adding a field means
 * updating each such call. Null selectedItem or selectedMeter means nothing is selected.
 */
data class NaselState(
    val items: List<NaselItem>,
    val meters: List<Pokaz>,
    val isLoading: Boolean,
    val error: String?,
    val message: String?,
    val filter: String,
    val filterSql: String,
    val quickField: QuickFilterField,
    val quickQuery: String,
    val page: Int,
    val pageSize: Int,
    val totalCount: Int,
    val filteredSubscriberCount: Int,
    val isSyncing: Boolean,
    val syncProgress: Float,
    val syncTitle: String,
    val selectedItem: NaselItem?,
    val selectedMeter: Pokaz?,
    val readingInput: String,
    val meterStatus: Map<String, String>,
    val metersDdata: Date?,
    val subscribersDdata: Date?,
    val naselAbonFontSize: Int,
    val naselMeterFontSize: Int,
    val sendPrecheck: SendPrecheck?,
    val sendProgress: SendProgress?,
    val showUnsentAlert: Boolean,
    val autoSelectFirst: Boolean,
    val selectionSource: SelectionSource,
)
