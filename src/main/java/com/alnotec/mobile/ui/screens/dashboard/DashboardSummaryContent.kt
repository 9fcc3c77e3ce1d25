/*
 * Reads both State holders and hands their current values to DashboardSummary, so this function is
 * the scope that recomposes when either state changes.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.alnotec.mobile.domain.model.DashboardData

@Composable
internal fun DashboardSummaryContent(
    dashboardState: State<DashboardData>,
    maxValueState: State<Float>,
) {
    DashboardSummary(
        dashboardData = dashboardState.value,
        maxValue = maxValueState.value,
    )
}
