package com.alnotec.mobile.ui.screens.prom

import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.model.SendProgress
import java.util.Date

/**
 * Immutable screen snapshot; change it through copy(), because structural equality means an
 * identical copy is not seen as a change.
 */
data class PromUiState(
    val items: List<Prom>,
    val reasons: List<PromReason>,
    val selectedItem: Prom?,
    val readingInput: String,
    val selectedReasonId: Int,
    val filterSql: String,
    val isLoading: Boolean,
    val isSyncing: Boolean,
    val syncProgress: Float,
    val error: String?,
    val message: String?,
    val ddata: Date?,
    val promAbonFontSize: Int,
    val promMeterFontSize: Int,
    val sendPrecheck: SendPrecheck?,
    val sendProgress: SendProgress?,
    val autoFocusInput: Boolean
)
