/*
 * Reads the current values of the dashboard data and selected-day states and passes them, with the
 * day-select callback, to DashboardContent for rendering.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alnotec.mobile.domain.model.DashboardData

@Composable
internal fun DashboardContentSection(
    dataState: State<DashboardData>,
    selectedDayState: State<Int?>,
    onDaySelect: () -> Unit
) {
    DashboardContent(
        data = dataState.value,
        selectedDay = selectedDayState.value,
        onDaySelect = onDaySelect
    )
}
