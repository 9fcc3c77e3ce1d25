/*
 * Shows a bold heading and, when the dashboard data has a last-update value, a smaller translucent
 * line with that moment formatted as a date and time.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.DashboardData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
internal fun DashboardTopBarTitle(dataState: State<DashboardData>) {
    Column(verticalArrangement = Arrangement.Top) {
        Text("Показатели", fontWeight = FontWeight.Bold)
        // The second line is skipped entirely while lastUpdate is null; otherwise the value is
        // converted to a Long and read by Date as epoch milliseconds.
        dataState.value.lastUpdate?.let {
            val s = it.toLong()
            // The formatter is remembered across recompositions; its pattern prints two-digit day
            // and month, a four-digit year, then 24-hour hours and minutes.
            val f = remember { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("ru", "KZ")) }
            Text(
                "обновлено: " + f.format(Date(s)),
                color = Color.White.copy(alpha = 0.85f),
                fontSize = 11.sp
            )
        }
    }
}
