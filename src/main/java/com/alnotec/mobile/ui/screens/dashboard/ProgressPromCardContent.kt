/*
 * Draws one card row for industrial ("Пром") meter progress: a 72 dp ring chart with the rounded
 * percent centred on it, then a title and a done/total count of devices. invoke reads every value
 * from the constructor on each composition and keeps no state of its own. The caller supplies the
 * percent; it is not derived from dashboardData here, so the two are not checked against each
 * other.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.DashboardData
import kotlin.math.roundToInt

internal class ProgressPromCardContent(
    private val dashboardData: DashboardData,
    private val textColor: Color,
    private val chartSize: Float,
    private val percent: Float,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(72.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Two segments: the done count in textColor and the rest in promColor. With
                // promTotal 120 and promDone 90 the segments are 90 and 30; if promDone exceeds
                // the total, say 130, the remainder is coerced to 0 instead of -10.
                ProgressChart(
                    data = listOf(
                        Pair(dashboardData.promDone, textColor),
                        Pair(
                            (dashboardData.promTotal - dashboardData.promDone).coerceAtLeast(0),
                            promColor,
                        ),
                    ),
                    size = chartSize,
                    strokeWidth = 10.dp,
                    modifier = Modifier.fillMaxSize(),
                )
                // roundToInt turns a percent of 74.6 into "75%".
                Text(
                    text = "${percent.roundToInt()}%",
                    color = textColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the text column the width left after the 72 dp box and the 14 dp
            // spacer.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
            ) {
                Text("% обхода (Пром)", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                // Both counts are formatted with the same numberFormat.
                Text(
                    text = "${numberFormat.format(dashboardData.promDone)} / ${numberFormat.format(dashboardData.promTotal)} приборов",
                    color = Color.Gray,
                    fontSize = 13.sp,
                )
            }
        }
    }
}
