package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.local.dao.PaymentDetail
import kotlinx.coroutines.launch

class DashboardCallback(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Kinds 0 and 1 do the same thing. Any other kind expects a State<List<PaymentDetail>> target
        // and a LazyListScope argument. A mismatched type throws ClassCastException.
        when (kind) {
        0 -> {
            val viewModel = target as DashboardViewModel
            val year = p1 as Int
            viewModel.selectedYear.value = year
            viewModel.viewModelScope.launch { viewModel.showPaymentsForDay(year) }
        }
        1 -> {
            val viewModel = target as DashboardViewModel
            val year = p1 as Int
            viewModel.selectedYear.value = year
            viewModel.viewModelScope.launch { viewModel.showPaymentsForDay(year) }
        }
        else -> {
            val payments = target as State<List<PaymentDetail>>
            val scope = p1 as LazyListScope
            val items = payments.value
            // The subscriber code is the item key; a subscriber has one payment row.
            scope.itemsIndexed(
                items,
                key = { _, payment -> payment.conscode },
            ) { index, payment ->
                TransactionRowRu(payment = payment)
                // Adds a divider only between rows, never after the last one.
                if (index < items.size - 1) HorizontalDivider()
            }
        }
        }
    }
}
