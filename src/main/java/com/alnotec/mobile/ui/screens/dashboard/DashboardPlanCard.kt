/*
 * Wraps DashboardChartCard in a rounded card with 2 dp elevation. Both State holders are passed
 * through without being read here, so this wrapper does not subscribe to their changes itself.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.alnotec.mobile.domain.model.DashboardData

@Composable
private fun DashboardPlanCard(
    dashboardState: State<DashboardData>,
    maxValueState: State<Float>,
) {
    Card(
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(2.dp),
    ) {
        DashboardChartCard(dashboardState, maxValueState)
    }
}
