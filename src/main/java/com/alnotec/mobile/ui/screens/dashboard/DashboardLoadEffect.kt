/*
 * Stores the period code on the view model, then launches loadDashboard for that same code in the
 * view model's coroutine scope.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun DashboardLoadEffect(viewModel: DashboardViewModel, fsbdvcode: String) {
    viewModel.selectedPeriod = fsbdvcode
    viewModel.viewModelScope.launch { viewModel.loadDashboard(fsbdvcode) }
}
