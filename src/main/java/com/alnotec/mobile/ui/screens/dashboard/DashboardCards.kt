/*
 * Builds the dashboard cards from a DashboardData snapshot. Each one takes a progress factor,
 * normally 0 to 1, that multiplies every shown number and drawn size, so counts, sums, rings and
 * bars grow together as the factor rises. The metric rows come from one table of three rows of
 * three tiles. A tile with a menu filter becomes clickable and reports that filter's type through
 * onItemClick. PaymentDaysCard draws PaymentBars with the automatic width and maps taps back to
 * days with the same geometry, so the two must change together. The table helpers render
 * per-warehouse reading counts as equal-width columns.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.data.local.dao.PaymentDetail
import com.alnotec.mobile.domain.model.DashboardData
import com.alnotec.mobile.domain.model.DayCount
import com.alnotec.mobile.domain.model.SnytoPokVal
import kotlin.math.roundToInt

/**
 * One shape shared by the large cards, while stat tiles use their own 12 dp corners.
 */
private val cardShape = RoundedCornerShape(16.dp)

/** Coverage of the population meters, with the refresh button. */
@Composable
internal fun DashboardHeaderCard(dashboard: DashboardData, progress: Float, onRefresh: () -> Unit) {
    Card(shape = cardShape, elevation = CardDefaults.cardElevation(2.dp)) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(72.dp), contentAlignment = Alignment.Center) {
                // The ring gets read meters against meters not covered. Passing progress as size
                // draws only that share of the full circle.
                ProgressChart(
                    data = listOf(dashboard.readMeters to Color(0xFF2E7D32), dashboard.notCovered to Color(0xFFE0E0E0)),
                    size = progress,
                    strokeWidth = 10.dp,
                    modifier = Modifier.fillMaxSize(),
                )
                // With readPercent 80 and progress 0.5 the label reads 40%. It is rounded to the
                // nearest whole number and reaches the real value when progress is 1.
                Text("${(dashboard.readPercent * progress).roundToInt()}%", color = Color(0xFF2E7D32), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text("% обхода", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                Text("${numberFormat.format(dashboard.readMeters)} / ${numberFormat.format(dashboard.totalMeters)} приборов", color = Color.Gray, fontSize = 13.sp)
                Text("отправлено ${(dashboard.uploadPercent * progress).roundToInt()}%", color = Color.Gray, fontSize = 13.sp)
            }
            IconButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, contentDescription = "Обновить") }
        }
    }
}

@Composable
internal fun PromCard(dashboard: DashboardData, progress: Float) {
    Card(shape = cardShape, elevation = CardDefaults.cardElevation(2.dp)) {
        // The scaled percentage is computed here and handed to the content builder as a Float,
        // along with the raw progress.
        ProgressPromCardContent(dashboard, Color(0xFF6A1B9A), progress, (dashboard.promPercent * progress).toFloat())(this)
    }
}

/** Meters: all, read, not read. */
@Composable
internal fun SalesStatsRow(onItemClick: (Int) -> Unit, dashboard: DashboardData, progress: Float) = MetricRow(onItemClick, progress, metricRows(dashboard)[0])

/** Readings: sent, not sent, ready to send. */
@Composable
internal fun OrdersStatsRow(onItemClick: (Int) -> Unit, dashboard: DashboardData, progress: Float) = MetricRow(onItemClick, progress, metricRows(dashboard)[1])

/** Photos taken and uploaded; subscribers without meters. */
@Composable
internal fun ReturnsStatsRow(onItemClick: (Int) -> Unit, dashboard: DashboardData, progress: Float) = MetricRow(onItemClick, progress, metricRows(dashboard)[2])

/**
 * Three rows of three tiles, taken by index 0, 1 and 2 by the three row functions above. The total
 * meters tile has no filter, so it is never clickable.
 */
private fun metricRows(d: DashboardData) = listOf(
    listOf(
        Metric("Приборы", d.totalMeters, Color(0xFF1565C0), null),
        Metric("Снято", d.readMeters, Color(0xFF2E7D32), DashboardMenuModal.Read),
        Metric("Не снято", d.unreadMeters, Color(0xFFC62828), DashboardMenuModal.NotRead),
    ),
    listOf(
        Metric("Отправлено", d.uploadedReadings, Color(0xFF00838F), DashboardMenuModal.Uploaded),
        Metric("Не отправлено", d.pendingReadings, Color(0xFFEF6C00), DashboardMenuModal.NotUploaded),
        Metric("К отправке", d.readyToSend, Color(0xFF6A1B9A), DashboardMenuModal.ReadyToSend),
    ),
    listOf(
        Metric("Фото", d.photosTaken, Color(0xFF37474F), DashboardMenuModal.WithPhoto),
        Metric("Фото загружено", d.photosUploaded, Color(0xFF455A64), DashboardMenuModal.PhotoUploaded),
        Metric("Нет водомеров", d.noMeterCount, Color(0xFF8D6E63), DashboardMenuModal.NoMeter),
    ),
)

/** One tile of a row; [item] is the filter a tap opens, none for a plain count. */
private class Metric(val label: String, val value: Int, val color: Color, val item: DashboardMenuModal?)

@Composable
private fun MetricRow(onItemClick: (Int) -> Unit, progress: Float, metrics: List<Metric>) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // A tile with no filter gets a null onClick and therefore a non-clickable card. Otherwise
        // the tap reports the filter's type.
        metrics.forEach { m ->
            MetricBar(m.label, m.value, progress, m.color, Modifier.weight(1f), m.item?.let { item -> { onItemClick(item.type) } })
        }
    }
}

/** A count tile; [maxValue] is the entrance progress the count grows with. */
@Composable
internal fun MetricBar(label: String, value: Int, maxValue: Float, color: Color, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    // A value of 120 with maxValue 0.5 shows 60. roundToInt rounds to the nearest integer.
    StatCard(modifier, onClick) { IndicatorTileContent(color, (value * maxValue).roundToInt(), label)(this) }
}

@Composable
internal fun DebtStatCard(title: String, amount: Long, progress: Float, color: Color, modifier: Modifier, onClick: () -> Unit) {
    // The amount is cut toward zero, not rounded: 999 with progress 0.5 shows 499.
    StatCard(modifier, onClick) { IndicatorTileLongContent((amount * progress).toLong(), color, title)(this) }
}

@Composable
internal fun CountStatCard(title: String, count: Int, progress: Float, color: Color, modifier: Modifier, onClick: () -> Unit) {
    StatCard(modifier, onClick) { IndicatorTileContent(color, (count * progress).roundToInt(), title)(this) }
}

@Composable
private fun StatCard(modifier: Modifier, onClick: (() -> Unit)?, content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
    // A non-null onClick picks the clickable Card overload. Null picks the plain one, which takes
    // no taps.
    if (onClick != null) {
        Card(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(12.dp), content = content)
    } else {
        Card(modifier = modifier, shape = RoundedCornerShape(12.dp), content = content)
    }
}

/** Debts, amount due and payments of the period. */
@Composable
internal fun DashboardSummary(dashboardData: DashboardData, maxValue: Float) {
    Card(shape = cardShape, elevation = CardDefaults.cardElevation(2.dp)) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Text("Долги и оплаты", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(6.dp))
            // All three sums are scaled by maxValue and cut to whole units before formatting.
            dashboardAmountRow("Общий долг", (dashboardData.totalDebt * maxValue).toLong())
            dashboardAmountRow("К оплате", (dashboardData.kOplate * maxValue).toLong())
            dashboardAmountRow("Оплачено", (dashboardData.paymentSum * maxValue).toLong())
        }
    }
}

/** The debt split into its parts. */
@Composable
internal fun DetailedStatsCard(dashboard: DashboardData, progress: Float) {
    // The parts are listed in a fixed order, and each has its own colour, used for both the dot
    // and the amount.
    val parts = listOf(
        DebtPart("ИВМ", dashboard.debtIWM, Color(0xFF42A5F5)),
        DebtPart("ОВМ", dashboard.debtOWM, Color(0xFF26A69A)),
        DebtPart("ГВ", dashboard.debtGV, Color(0xFFEF5350)),
        DebtPart("ТО", dashboard.debtTO, Color(0xFFFFA726)),
        DebtPart("НРЦ", dashboard.debtNRC, Color(0xFFAB47BC)),
        DebtPart("Сети", dashboard.debtSeti, Color(0xFF795548)),
    )
    Card(shape = cardShape, elevation = CardDefaults.cardElevation(2.dp)) {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Структура долга", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            parts.forEach { p ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(10.dp).background(p.color, CircleShape))
                    Spacer(Modifier.width(8.dp))
                    Text(p.name, Modifier.weight(1f), fontSize = 12.sp)
                    Text(moneyFormat.format((p.value * progress).toLong()), fontSize = 12.sp, color = p.color, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/** Payments per day of the month; a tap on a bar opens that day's payments. */
@Composable
internal fun PaymentDaysCard(viewModel: DashboardViewModel, dashboard: DashboardData, progress: Float) {
    // days is also the key of the tap detector below, so a new list restarts tap handling with the
    // new days.
    val days = dashboard.paymentDays
    Card(shape = cardShape, elevation = CardDefaults.cardElevation(2.dp)) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("Оплаты по дням", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                Text(moneyFormat.format((dashboard.paymentSum * progress).toLong()), fontWeight = FontWeight.Bold, color = Color(0xFF2E7D32))
            }
            Spacer(Modifier.height(8.dp))
            // barWidthDp 0 selects the proportional width that the tap mapping assumes. A fixed
            // width here would put taps on the wrong days. Only the amounts are scaled by
            // progress; bar positions depend only on the number of days.
            PaymentBars(
                amounts = days.map { (it.amount * progress).toLong() },
                barWidthDp = 0f,
                color = Color(0xFF2E7D32),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .semantics { contentDescription = "Оплаты по дням" }
                    .pointerInput(days) { detectPaymentBarTaps(days) { DashboardCallback(viewModel, 0)(it.day) } },
            )
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                // The day numbers are one centred string, not placed under each bar, so they line
                // up with the bars only roughly.
                Text(days.joinToString("  ") { it.day.toString() }, fontSize = 10.sp, color = Color.Gray)
            }
        }
    }
}

/**
 * Bars scaled to the largest amount, centred. With [barWidthDp] 0 the bars take 35 % of the width,
 * the geometry detectPaymentBarTaps maps taps with.
 */
@Composable
internal fun PaymentBars(amounts: List<Long>, barWidthDp: Float, color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        if (amounts.isEmpty()) return@Canvas
        // On a 400 px canvas with 10 days, each bar is 400 × 0.35 / 10 = 14 px wide. Widths never
        // drop below 2 px.
        val barWidth = if (barWidthDp > 0f) barWidthDp.dp.toPx() else (size.width * 0.35f / amounts.size).coerceAtLeast(2f)
        val gap = (barWidth * 0.5f).coerceAtLeast(1f)
        // Half-width gaps: 10 bars of 14 px with 9 gaps of 7 px span 203 px, so startX = (400 −
        // 203) / 2 = 98.5 centres the group.
        val startX = (size.width - (amounts.size * barWidth + (amounts.size - 1) * gap)) / 2f
        // Max is at least 1, so all-zero amounts draw bars of zero height instead of dividing by
        // zero. The largest bar fills the full height.
        val max = amounts.max().coerceAtLeast(1L).toFloat()
        amounts.forEachIndexed { i, amount ->
            val h = size.height * amount / max
            drawRect(color, Offset(startX + i * (barWidth + gap), size.height - h), Size(barWidth, h))
        }
    }
}

/** A ring of segments in proportion to their values; [size] is the drawn share of the ring. */
@Composable
internal fun ProgressChart(data: List<Pair<Int, Color>>, size: Float, strokeWidth: Dp, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        // The total is floored at 1, so all-zero data draws empty arcs instead of dividing by
        // zero.
        val total = data.sumOf { it.first }.coerceAtLeast(1).toFloat()
        val stroke = strokeWidth.toPx()
        // Arcs start at −90°, the top of the ring, and run clockwise, each one starting where the
        // last ended. With 300 read, 100 not covered and size 0.5, the sweeps are 135° then 45°.
        var start = -90f
        data.forEach { (value, color) ->
            val sweep = 360f * value / total * size
            // Both the offset and the size are inset by half the stroke, so the thick arc stays
            // inside the canvas.
            drawArc(color, start, sweep, false, Offset(stroke / 2, stroke / 2), Size(this.size.width - stroke, this.size.height - stroke), style = Stroke(stroke))
            start += sweep
        }
    }
}

/** Meters to read per schedule day (plan) and readings taken per day (fact), on one scale. */
@Composable
internal fun PlanFactChart(snytoPlanByGday: List<DayCount>, snytoFactByDate: List<DayCount>, maxValue: Float, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        val plan = snytoPlanByGday.associate { it.day to it.count }
        val fact = snytoFactByDate.associate { it.day to it.count }
        // The shared scale is the largest count from both series, at least 1. If both lists are
        // empty, nothing is drawn.
        val max = (plan.values + fact.values).maxOrNull()?.coerceAtLeast(1) ?: return@Canvas
        // The width is split into 31 fixed slots, one per calendar day. Days outside 1..31 are
        // never drawn, and a day missing from a series counts as 0.
        val slot = size.width / 31f
        val bar = slot * 0.4f
        for (day in 1..31) {
            val x = (day - 1) * slot
            // Both heights are scaled by maxValue after normalising, so the tallest bar reaches
            // full height only at 1.
            val hp = size.height * (plan[day] ?: 0) / max * maxValue
            val hf = size.height * (fact[day] ?: 0) / max * maxValue
            // Within each slot the plan bar comes first and the fact bar sits right after it. Each
            // takes 40 % of the slot, leaving 20 % as the gap.
            drawRect(Color(0xFF1565C0), Offset(x, size.height - hp), Size(bar, hp))
            drawRect(Color(0xFF4CAF50), Offset(x + bar, size.height - hf), Size(bar, hf))
        }
    }
}

/** Meters and readings per warehouse (ОВМ). */
@Composable
internal fun SnytoByWarehouseCard(dashboard: DashboardData, progress: Float) {
    Card(shape = cardShape, elevation = CardDefaults.cardElevation(2.dp)) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Text("Снятие по ОВМ", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))
            // The list is wrapped in a State that always holds the latest value, so the table
            // reads the current list without being recreated when it changes.
            DashboardTable(rememberUpdatedState(dashboard.snytoPokByWhcode))
        }
    }
}

@Composable
internal fun TableHeader() {
    TableCells(listOf("ОВМ", "Приборов", "Снято", "%"), FontWeight.SemiBold, Color.Gray)
}

@Composable
internal fun TableRow(index: Int, row: Any?) {
    // Rows arrive untyped and are cast here, so anything other than SnytoPokVal throws
    // ClassCastException.
    val r = row as SnytoPokVal
    // Integer division truncates: 2 read of 3 gives 66%. A total of 0 shows 0% instead of dividing
    // by zero.
    val percent = if (r.total > 0) r.readCount * 100 / r.total else 0
    TableCells(listOf(r.whcode.toString(), numberFormat.format(r.total), numberFormat.format(r.readCount), "$percent%"), FontWeight.Normal, Color.Unspecified)
}

@Composable
private fun TableCells(cells: List<String>, weight: FontWeight, color: Color) {
    Row(Modifier.fillMaxWidth()) {
        // Every cell gets weight 1, so the header and data rows split the width into the same
        // equal columns and line up.
        cells.forEach { Text(it, Modifier.weight(1f), fontSize = 12.sp, fontWeight = weight, color = color) }
    }
}

/** One payment of the day: subscriber, address and amount. */
@Composable
internal fun TransactionRowRu(payment: PaymentDetail) {
    // The name and the code-plus-address line take the leftover width, so the amount stays at the
    // right edge.
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(payment.consname, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            Text("${payment.conscode} · ${payment.adres}", fontSize = 11.sp, color = Color.Gray)
        }
        Text(moneyFormat.format(payment.summa), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF2E7D32))
    }
}
