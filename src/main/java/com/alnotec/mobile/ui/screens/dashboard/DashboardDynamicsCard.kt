/*
 * Renders a rounded card with a title, a PlanFactChart of the plan and fact series from
 * DashboardData, and a centred two-item legend below the chart. The caller passes State holders
 * rather than values, and this card reads both of them, so a change to either one recomposes the
 * card's content. The title, chart and legend are stacked top to bottom in one Column, with fixed
 * spacers between them.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alnotec.mobile.domain.model.DashboardData

@Composable
internal fun DashboardDynamicsCard(
    dashboardState: State<DashboardData>,
    maxValueState: State<Float>,
) {
    Card(
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(2.dp),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                "Динамика снятия показаний",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(12.dp))

            // Both series are taken from the same DashboardData snapshot read at this point, and
            // maxValue is passed through unchanged. The chart is given a fixed 200 dp height while
            // filling the card's width.
            PlanFactChart(
                snytoPlanByGday = dashboardState.value.snytoPlanByGday,
                snytoFactByDate = dashboardState.value.snytoFactByDate,
                maxValue = maxValueState.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
            )

            Spacer(Modifier.height(8.dp))

            // Легенда снизу по центру
            Row(
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Each legend entry is a 10 dp circle, a 4 dp gap and then its label, with 16 dp
                // between the two entries. The dot colors are literals that are not passed to
                // PlanFactChart, so they have to be kept in step with the chart's series colors by
                // hand.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(Color(0xFF1565C0), CircleShape),
                )
                Spacer(Modifier.width(4.dp))
                Text("План (график)", fontSize = 11.sp)
                Spacer(Modifier.width(16.dp))
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(Color(0xFF4CAF50), CircleShape),
                )
                Spacer(Modifier.width(4.dp))
                Text("Факт (дата)", fontSize = 11.sp)
            }
        }
    }
}
