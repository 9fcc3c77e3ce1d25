/*
 * Sums dashboard transactions into four debt categories and draws them as a card: a header with
 * the total, a coloured bar split by share, and a legend with each amount and percentage. The
 * progress factor scales the shown amounts and bar weights, while legend percentages always use
 * the unscaled values.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.absoluteValue

@Composable
private fun ColumnScope.DebtBreakdownCard(txns: List<DashTxn>, progress: Float) {
    // Principal and both interest sums keep their sign; only the penalty groups are made absolute.
    val principal      = txns.filter { it.isBody }.sumOf { it.rub }
    val regularPercent = txns.filter { it.isRegularAccrual }.sumOf { it.rub }
    val overduePercent = txns.filter { it.isOverduePercent }.sumOf { it.rub }
    val penny          = txns.filter { it.isPenny }.sumOf { it.rub }
    // Penny entries are excluded here because they are added separately in allPenalty, so each is
    // counted once.
    val penalty        = txns.filter { it.isPenalty && !it.isPenny }.sumOf { it.rub }.absoluteValue
    val allPenalty     = penalty + penny.absoluteValue
    val rawTotal       = principal + regularPercent + overduePercent + allPenalty
    // The floor of 1 keeps the weight and percentage divisions from dividing by zero when nothing
    // is owed; the header still shows rawTotal.
    val total          = rawTotal.coerceAtLeast(1L)

    // List order sets the left-to-right order of bar segments and the order of legend rows.
    val parts = listOf(
        DebtPart("Тело кредита",  principal,      Color(0xFF42A5F5)),
        DebtPart("Проценты",      regularPercent, Color(0xFF66BB6A)),
        DebtPart("Просрочка",     overduePercent, Color(0xFFFF7043)),
        DebtPart("Штрафы пени",   allPenalty,     Color(0xFFFFD600)),
    )

    Card {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {

            // Заголовок + сумма
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Структура долга", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                // The amount is scaled by progress and truncated, e.g. rawTotal 100000 at progress
                // 0.5 shows 50000.
                Text(moneyFormat.format((rawTotal * progress).toLong()), fontWeight = FontWeight.Bold, fontSize = 14.sp, color = Color(0xFFE65100))
            }

            Spacer(Modifier.height(12.dp))

            // Полоса-нарезка
            Row(
                Modifier.fillMaxWidth().height(22.dp).clip(RoundedCornerShape(6.dp)),
                horizontalArrangement = Arrangement.Start
            ) {
                parts.forEach { p ->
                    val w = (p.value.toFloat() / total.toFloat()) * progress
                    // Row weights must be positive, so zero or negative parts get no segment,
                    // though they still get a legend row.
                    if (w > 0f) Box(Modifier.weight(w.coerceAtLeast(0.001f)).fillMaxHeight().background(p.color))
                }
            }

            Spacer(Modifier.height(10.dp))

            // Легенда с процентами
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                parts.forEach { p ->
                    val pct = p.value.toDouble() / total.toDouble() * 100.0
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(10.dp).background(p.color, CircleShape))
                        Spacer(Modifier.width(8.dp))
                        Text(p.name, Modifier.weight(1f), fontSize = 12.sp)
                        // The amount follows progress, but the percentage shown is already final,
                        // formatted with one decimal.
                        Text("${moneyFormat.format((p.value * progress).toLong())}  (${"%.1f".format(pct)}%)", fontSize = 12.sp, color = p.color, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
