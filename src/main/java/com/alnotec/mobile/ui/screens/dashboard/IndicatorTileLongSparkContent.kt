/*
 * Renders a centered dashboard tile with a bold formatted amount in the given color and a gray
 * one-line label beneath it. When at least two payment days are supplied, it also draws a short
 * bar strip of their amounts in the same color.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.PaymentDay

@Composable
private fun IndicatorTileLongSparkContent(
    amount: Long, color: Color, label: String,
    sparkPayments: List<PaymentDay>, sparkBarWidth: Float,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(numberFormat.format(amount), fontSize = 16.sp,
            fontWeight = FontWeight.Bold, color = color, maxLines = 1)
        Spacer(Modifier.height(2.dp))
        Text(label, fontSize = 10.sp, color = Color.Gray,
            textAlign = TextAlign.Center, maxLines = 1)
        // With fewer than two payments the bar strip and its spacer are both skipped, so the tile
        // shows only the number and the label.
        if (sparkPayments.size >= 2) {
            Spacer(Modifier.height(4.dp))
            // Bars follow day order, not list order: days 3, 1, 2 with amounts 30, 10, 20 are
            // drawn as 10, 20, 30.
            val sparkAmounts = sparkPayments.sortedBy { it.day }.map { it.amount }
            PaymentBars(
                amounts = sparkAmounts,
                barWidthDp = sparkBarWidth,
                color = color,
                modifier = Modifier.fillMaxWidth().height(18.dp),
            )
        }
    }
}
