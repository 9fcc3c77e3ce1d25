/*
 * Draws a dashboard card with a radar chart on the left and a legend of per-axis percentages on
 * the right. The class captures a list of label and score pairs plus a fill factor when it is
 * built. invoke hands both, unchanged, to HealthRadarChart, so the polygon and the legend always
 * come from the same data. Each legend row scales its score by the same fill factor, so the
 * percentages shown follow how far the polygon is drawn.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/**
 * Each pair is an axis label and its score; polygonFill multiplies every score both in the chart
 * and in the legend percentages.
 */
internal class HealthRadarCardLambda(
    private val polygonScoreSummaryContent: List<Pair<String, Float>>,
    private val polygonFill: Float
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(modifier = Modifier.fillMaxWidth().padding(14.dp)) {
            Text(
                text = "Здоровье обхода",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                HealthRadarChart(
                    polygonScoreSummaryContent,
                    polygonFill,
                    Modifier.size(180.dp)
                )
                Spacer(Modifier.width(12.dp))
                // The weight gives the legend all the row width left after the 180 dp chart and
                // the 12 dp spacer, so long labels shrink the legend rather than the chart.
                val legendWeight = Modifier.weight(1.0f)
                Column(
                    modifier = legendWeight,
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    for (axis in polygonScoreSummaryContent) {
                        // For example, a score of 0.85 with polygonFill 1.0 gives 85, a green dot;
                        // with polygonFill 0.5 it gives 42.5, which rounds to 43, a red dot.
                        // Scores above 1 give percentages above 100, and those still fall in the
                        // green branch.
                        val percent = (axis.second * 100.0f * polygonFill).roundToInt()
                        // Green from 80 %, amber from 50 %, red below.
                        val dotColor = if (percent >= 80) {
                            Color(4281236786L)
                        } else if (percent >= 50) {
                            Color(4294942720L)
                        } else {
                            Color(4291176488L)
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                Modifier
                                    .size(8.dp)
                                    .background(dotColor, CircleShape)
                            )
                            Spacer(Modifier.width(6.dp))
                            // Weighting the label pushes the percentage text to the right edge of
                            // the row, so the numbers line up in one column.
                            val labelWeight = Modifier.weight(1.0f)
                            Text(
                                text = axis.first,
                                modifier = labelWeight,
                                fontSize = 12.sp
                            )
                            // The percentage reuses dotColor, so the number and its dot always
                            // change colour together.
                            Text(
                                text = "$percent%",
                                color = dotColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }
        }
    }
}
