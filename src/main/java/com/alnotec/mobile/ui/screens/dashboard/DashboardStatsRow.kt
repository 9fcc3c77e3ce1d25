/*
 * Lays out three MetricBar tiles for totalSubscribers, peopleCount and disconnectedCount from
 * DashboardData. All three tiles are scaled against the same maxValue, and only the third one
 * reacts to taps.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.alnotec.mobile.domain.model.DashboardData

@Composable
internal fun DashboardStatsRow(
    onDisconnect: (Int) -> Unit,
    dashboardState: State<DashboardData>,
    maxValueState: State<Float>,
) {
    // weight(1f) on each bar splits the width left after the 6 dp gaps evenly among the bars. The
    // click lambda is remembered with onDisconnect as its key, so the same instance is reused
    // across recompositions until a different onDisconnect arrives. That lambda always calls
    // onDisconnect with 0.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Абоненты — из дашборда
        MetricBar(
            label = "Абоненты",
            value = dashboardState.value.totalSubscribers,
            maxValue = maxValueState.value,
            color = Color(0xFF1565C0),
            modifier = Modifier.weight(1f),
        )

        // Жильцы
        MetricBar(
            label = "Жильцы",
            value = dashboardState.value.peopleCount,
            maxValue = maxValueState.value,
            color = Color(0xFF5D4037),
            modifier = Modifier.weight(1f),
        )

        // Отключенные — с переходом по нажатию
        MetricBar(
            label = "Отключено",
            value = dashboardState.value.disconnectedCount,
            maxValue = maxValueState.value,
            color = Color(0xFFB71C1C),
            modifier = Modifier.weight(1f),
            onClick = remember(onDisconnect) { { onDisconnect(0) } },
        )
    }
}
