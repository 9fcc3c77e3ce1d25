package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import org.koin.androidx.compose.koinViewModel

/** Counts, grouped by thousands. */
internal val numberFormat: NumberFormat = NumberFormat.getIntegerInstance(Locale("ru", "KZ"))

/** Amounts in tenge, grouped by thousands. */
internal val moneyFormat: NumberFormat = DecimalFormat("#,##0 тг", DecimalFormatSymbols(Locale("ru", "KZ")))

/** Industrial meters (Пром) still to read. */
internal val promColor = Color(0xFFB0BEC5)

/**
 * The tappable indicators. Each opens «Население» filtered to the rows it counts: [sql] is a
 * condition over tblVedomost v and tblPokaz p; without one the indicator opens the unsent photos.
 */
enum class DashboardMenuModal(val type: Int, val sql: String?) {
    Disconnected(0, "v.otkl = 1"),
    Read(1, READ),
    NotRead(2, "NOT $READ"),
    Uploaded(3, "p.upload = 1"),
    NotUploaded(4, "p.upload = 0 AND $READ"),
    ReadyToSend(5, null),
    WithPhoto(6, "(p.local_file_photo != '' OR p.photo_upload = 1)"),
    PhotoUploaded(7, "p.photo_upload = 1"),
    NoMeter(8, "NOT EXISTS (SELECT 1 FROM tblPokaz m WHERE m.conscode = v.conscode AND m.fsbdvcode = v.fsbdvcode)"),
    DebtSeti(9, "v.seti > 0"),
    DebtNeplat(10, "v.conscode IN (SELECT conscode FROM tblNePlatKvit WHERE dolg + peni + dolgowm > 0)"),
    NeplatListScreen(11, "v.conscode IN (SELECT conscode FROM tblNePlatKvit)");

    companion object {
        fun of(type: Int): DashboardMenuModal = entries.first { it.type == type }
    }
}

/** A meter is read with a reading of its own or an accepted one in the month of its period. */
private const val READ = "(p.new_currcount >= 0 OR IFNULL(strftime('%Y-%m', p.max_lastdate / 1000, 'unixepoch', 'localtime') = " +
    "strftime('%Y-%m', p.period / 1000, 'unixepoch', 'localtime'), 0))"

/**
 * Indicators of the subdivision [fsbdvcode] for its period. A tile opens the population list
 * through [onOpenNaselFiltered] with its filter; a payment bar opens the payments of that day.
 */
@Composable
fun DashboardScreen(
    fsbdvcode: String,
    onBack: () -> Unit,
    onOpenUnsentPhotos: () -> Unit,
    onOpenNaselFiltered: (String) -> Unit,
    onHelp: () -> Unit,
    viewModel: DashboardViewModel = koinViewModel(),
) {
    val dataState = viewModel.dashboardDataFlow.collectAsState()
    val loadingState = viewModel.loadingFlow.collectAsState()
    val paymentsState = viewModel.paymentDaysFlow.collectAsState()
    val dialogVisible = viewModel.dialogVisibleFlow.collectAsState()
    val selectedDay = viewModel.selectedDayFlow.collectAsState()
    val hasMeters = remember { mutableStateOf(false) }

    LaunchedEffect(fsbdvcode) { DashboardLoadEffect(viewModel, fsbdvcode) }
    LaunchedEffect(dataState.value) { DashboardMetersEffect(dataState, hasMeters) }

    // Figures count up from zero once the load ends.
    val progress = animateFloatAsState(if (loadingState.value) 0f else 1f, tween(800), label = "dashboardProgress")
    val content = remember(viewModel, fsbdvcode, onOpenUnsentPhotos, onOpenNaselFiltered) {
        DashboardContent(
            isLoadingState = loadingState,
            onRefresh = { viewModel.loadDashboard(fsbdvcode) },
            dashboardState = dataState,
            selectedTabState = progress,
            onItemClick = { type ->
                val item = DashboardMenuModal.of(type)
                item.sql?.let(onOpenNaselFiltered) ?: onOpenUnsentPhotos()
            },
            viewModel = viewModel,
        )
    }
    Scaffold(topBar = { DashboardTopBar(dataState, onBack, onHelp) }) { padding ->
        if (!loadingState.value && !hasMeters.value && dataState.value.totalSubscribers == 0) {
            Text("Нет данных: загрузите население", Modifier.padding(padding).padding(16.dp), color = Color.Gray)
        } else {
            content(padding)
        }
    }

    if (dialogVisible.value) {
        AlertDialog(
            onDismissRequest = { viewModel.flushMetrics() },
            confirmButton = { DashboardCloseButton(viewModel)() },
            title = { Text("Оплаты за ${selectedDay.value} число") },
            text = {
                Column {
                    dashboardAmountRow("Итого", paymentsState.value.sumOf { it.summa.toLong() })
                    LazyColumn { DashboardCallback(paymentsState, 2)(this) }
                }
            },
        )
    }
}

/** A label on the left and an amount in tenge on the right. */
@Composable
fun dashboardAmountRow(label: String, amount: Long) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, fontSize = 13.sp, color = Color.Gray)
        Text(moneyFormat.format(amount), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
