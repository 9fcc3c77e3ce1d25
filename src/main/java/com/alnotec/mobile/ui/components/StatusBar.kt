/*
 * Draws a compact status strip with a network signal meter, a server reachability meter and, when
 * the session token is null or blank, an offline badge, all fed by flows collected from three
 * objects injected through Koin. StatusBar collects the flows and passes their current values to
 * NetworkIndicator and ServerIndicator. Both indicators pick a colour through signalColor and draw
 * their bars through Bars. Tapping the strip sets a remembered flag that shows DiagnosticsDialog.
 * Both that tap and the dialog's check button ask the network monitor to recompute and launch one
 * server measurement in the composition's coroutine scope.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.data.remote.SessionManager
import com.alnotec.mobile.util.NetworkSignal
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.NetworkTransport
import com.alnotec.mobile.util.ServerLatencyMonitor
import com.alnotec.mobile.util.ServerStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Полоса состояния.
 *
 *  • Индикатор сети — 4 столбца уровня + подпись транспорта «Wi-Fi/Cell/Eth».
 *  • Индикатор сервера — 3 столбца уровня + задержка ответа.
 *  • Индикатор «офлайн-режим» — значок перечёркнутого облака + текст
 *    «офлайн». Показывается, когда токен сессии пуст или отсутствует.
 *  • Нажатие на полосу обновляет оба монитора и открывает диалог
 *    диагностики: сеть, сервер и наличие токена.
 *
 * Берёт 2 монитора + SessionManager из Koin, так что вызывать можно
 * с `StatusBar()` без аргументов.
 */
@Composable
fun StatusBar(
    visible: Boolean = false,
) {
    // All three are resolved from Koin inside the composable, so callers need no arguments to
    // place the strip.
    val networkMonitor: NetworkSignalMonitor = koinInject()
    val serverLatencyMonitor: ServerLatencyMonitor = koinInject()
    val sessionManager: SessionManager = koinInject()

    // collectAsState is called without an initial value, which compiles only for StateFlow, so a
    // current value exists on the first frame. Each emission recomposes StatusBar and every child
    // that reads the value.
    val signal by networkMonitor.signal.collectAsState()
    val serverStatus by serverLatencyMonitor.statusFlow.collectAsState()
    val bootstrapToken by sessionManager.tokenFlow.collectAsState()
    // Coroutines launched here are tied to this composition and are cancelled when StatusBar
    // leaves it.
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // A plain remember keeps the flag across recompositions but not across configuration changes,
    // so an open dialog closes on rotation.
    var showDiag by remember { mutableStateOf(false) }

    // Офлайн = токен сессии пуст или отсутствует.
    val hasAuthToken = !bootstrapToken.isNullOrBlank()

    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable {
                // The dialog is opened first and shows whatever values are current. When the
                // monitors emit new values, the dialog recomposes with them. runCatching swallows
                // any exception from measureOnce, so a failed measurement leaves the last server
                // status in place instead of failing the launched coroutine.
                showDiag = true
                networkMonitor.recompute(null)
                scope.launch { runCatching { serverLatencyMonitor.measureOnce() } }
            }
            .padding(horizontal = 4.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        NetworkIndicator(signal = signal)
        Spacer(Modifier.width(8.dp))
        ServerIndicator(status = serverStatus)
        // The spacer sits inside the condition, so no trailing gap is left when the badge is
        // hidden.
        if (!hasAuthToken) {
            Spacer(Modifier.width(8.dp))
            OfflineIndicator()
        }
    }

    // The dialog is composed outside the Row and exists only while the flag is true. Its onDismiss
    // clears the flag.
    if (showDiag) {
        DiagnosticsDialog(
            signal = signal,
            status = serverStatus,
            hasAuthToken = hasAuthToken,
            onRetry = {
                networkMonitor.recompute(null)
                scope.launch { runCatching { serverLatencyMonitor.measureOnce() } }
            },
            onDismiss = { showDiag = false },
        )
    }
}

/**
 * Столбики уровня: `maxLevel` столбцов с шагом 1 dp.
 */
@Composable
@JvmName("Bars")
fun Bars(
    level: Int,
    maxLevel: Int,
    activeColor: androidx.compose.ui.graphics.Color,
    barHeight: androidx.compose.ui.unit.Dp,
    barWidth: androidx.compose.ui.unit.Dp,
) {
    // Width equals maxLevel bars plus one 1 dp gap between neighbours. With 4 bars of 2.5 dp the
    // width is 10 + 3 = 13 dp; with 3 bars it is 7.5 + 2 = 9.5 dp. coerceAtLeast keeps the gap
    // term at zero when maxLevel is 0.
    val widthDp = barWidth * maxLevel + 1.dp * (maxLevel - 1).coerceAtLeast(0)
    // Unlit bars stay visible as faint white slots behind the coloured ones.
    val baseColor = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.18f)
    Canvas(modifier = Modifier.size(widthDp, barHeight)) {
        val n = maxLevel
        val gapPx = 1.dp.toPx()
        val w = barWidth.toPx()
        val h = size.height
        // Bar i starts at x = i·(w + gap) and spans the full height. It is lit when i < level, so
        // level 2 of 4 lights bars 0 and 1. A level at or above maxLevel lights all bars, and a
        // level of 0 or below lights none.
        repeat(n) { i ->
            val isActive = i < level
            drawRoundRect(
                color = if (isActive) activeColor else baseColor,
                topLeft = Offset(x = i * (w + gapPx), y = 0f),
                size = androidx.compose.ui.geometry.Size(w, h),
                cornerRadius = CornerRadius(2f, 2f),
            )
        }
    }
}

@Composable
fun NetworkIndicator(signal: NetworkSignal) {
    // A disconnected signal is forced to red by signalColor whatever its level.
    val color = signalColor(signal.level, max = 4, connected = signal.connected)
    // Each time the target colour changes, the bars fade to it over 400 ms instead of switching at
    // once.
    val animatedColor by animateColorAsState(
        targetValue = color,
        animationSpec = tween(400),
        label = "netColor",
    )
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Bars(level = signal.level, maxLevel = 4, activeColor = animatedColor, barHeight = 12.dp, barWidth = 2.5.dp)
        Text(
            text = if (!signal.connected) "нет" else when (signal.transport) {
                NetworkTransport.WIFI -> "Wi-Fi"
                NetworkTransport.CELLULAR -> "Cell"
                NetworkTransport.ETHERNET -> "Eth"
                NetworkTransport.OTHER -> "Сеть"
                NetworkTransport.NONE -> "нет"
            },
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 9.sp,
            color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.85f),
        )
    }
}

/** Тривиальная метка «офлайн-режим» с облаком-перечёркнутым. */
@Composable
fun OfflineIndicator() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The amber tint is the same colour signalColor uses for the 25–50 % band.
        Icon(
            imageVector = Icons.Filled.CloudOff,
            contentDescription = "Офлайн-режим: нет авторизации на сервере",
            modifier = Modifier.size(12.dp),
            tint = androidx.compose.ui.graphics.Color(0xFFFFC400),
        )
        Text(
            text = "офлайн",
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 9.sp,
            color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.85f),
        )
    }
}

@Composable
fun ServerIndicator(status: ServerStatus) {
    // The server meter uses 3 bars, and unreachable maps to red.
    val color = signalColor(status.level, max = 3, connected = status.reachable)
    val animatedColor by animateColorAsState(
        targetValue = color,
        animationSpec = tween(400),
        label = "srvColor",
    )
    // The transition always runs. When the level is below 3, the start and target are both 1f, so
    // the scale stays at 1. At level 3 the bars grow to 1.15× over 1200 ms and shrink back,
    // repeating.
    val pulseScale by rememberInfiniteTransition(label = "srvPulse").animateFloat(
        initialValue = 1f,
        // Когда хорошо — небольшой пульс зелёного столбика как «живой».
        // Когда не очень/нет связи — фиксированы.
        targetValue = if (status.level == 3) 1.15f else 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = EaseInOutCubic),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "srvScale",
    )
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Scale is a draw-time transform, so the pulse does not change the measured size and
        // neighbouring items do not shift.
        Box(modifier = Modifier.scale(pulseScale)) {
            Bars(level = status.level, maxLevel = 3, activeColor = animatedColor, barHeight = 12.dp, barWidth = 2.5.dp)
        }
        // The label reads "нет" when the server is unreachable and "—" when there is no latency. A
        // value below 1000 is shown as milliseconds, for example "850мс". At 1000 or more the
        // value is divided by 1000 and shown with "с".
        Text(
            text = if (!status.reachable) "нет"
                   else status.latencyMs?.let { "${it}мс".takeIf { _ -> it < 1000 } ?: "${it / 1000}с" } ?: "—",
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 9.sp,
            color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.85f),
        )
    }
}

/** Универсальная цветовая шкала для индикаторов с maxLevel=3/4. */
fun signalColor(level: Int, max: Int, connected: Boolean) = when {
    // Disconnected or level 0 gives red. Otherwise the level/max ratio picks the band. With max 4,
    // levels 4 and 3 (1.0 and 0.75) are green, 2 is light green and 1 is amber. With max 3, level
    // 3 is green, 2 (0.67) is light green and 1 (0.33) is amber. The orange branch is reached only
    // for ratios below 0.25 that are not zero, such as a negative level.
    !connected || level == 0 -> androidx.compose.ui.graphics.Color(0xFFFF1744)
    level.toFloat() / max >= 0.75f -> androidx.compose.ui.graphics.Color(0xFF00E676)
    level.toFloat() / max >= 0.50f -> androidx.compose.ui.graphics.Color(0xFFB2FF59)
    level.toFloat() / max >= 0.25f -> androidx.compose.ui.graphics.Color(0xFFFFC400)
    else -> androidx.compose.ui.graphics.Color(0xFFFF6D00)
}

@Composable
fun DiagnosticsDialog(
    signal: NetworkSignal,
    status: ServerStatus,
    hasAuthToken: Boolean,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered so the formatter is built once per dialog composition. It uses a 24-hour clock in
    // the device locale.
    val fmt = remember { SimpleDateFormat("HH:mm:ss", Locale.getDefault()) }
    // Tapping outside the dialog or pressing "Закрыть" calls onDismiss. "Проверить" only calls
    // onRetry and leaves the dialog open, so its rows refresh when StatusBar recomposes with newly
    // emitted values.
    AlertDialog(
        icon = { Icon(Icons.Filled.Info, contentDescription = null) },
        title = { Text("Диагностика") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // ── Сеть ────────────────────────────────────────────────────
                Text("Сеть", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                // name prints the enum constant itself, such as WIFI, not the short label used in
                // the strip.
                DiagLine("Транспорт", signal.transport.name)
                DiagLine("Подключение", if (signal.connected) "есть" else "нет")
                DiagLine("Уровень", "${signal.level} / 4")
                // The dBm rows appear only when the corresponding value is non-null.
                signal.signalDbm?.let { DiagLine("Сигнал", "$it dBm") }
                signal.wifiRssi?.let { DiagLine("Wi-Fi RSSI", "$it dBm") }
                DiagLine("Источник", signal.source)

                Spacer(Modifier.height(4.dp))

                // ── Сервер ──────────────────────────────────────────────────
                Text("Сервер", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                DiagLine("Адрес", "${status.host}:${status.port}")
                DiagLine("Доступен", if (status.reachable) "да" else "нет")
                // Here latency is always shown in milliseconds, with no conversion to seconds.
                DiagLine("Latency", status.latencyMs?.let { "$it мс" } ?: "—")
                DiagLine("Уровень", "${status.level} / 3")
                // measuredAt is passed to Date as epoch milliseconds. A value of 0 or below hides
                // the row.
                if (status.measuredAt > 0L) {
                    DiagLine("Замер", fmt.format(Date(status.measuredAt)))
                }

                Spacer(Modifier.height(4.dp))

                // ── Сессия ─────────────────────────────────────────────────
                Text("Авторизация", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                // This uses the same null-or-blank token check that shows the offline badge in the
                // strip.
                DiagLine("Токен", if (hasAuthToken) "есть" else "нет")
                if (!hasAuthToken) {
                    Text(
                        "Офлайн-режим: доступны только локальные данные. " +
                        "Введённые показания сохраняются на устройстве и уйдут " +
                        "на сервер, когда появится связь.",
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        },
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onRetry() }) { Text("Проверить") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Закрыть") }
        },
    )
}

@Composable
fun DiagLine(key: String, value: String) {
    // SpaceBetween across the full width pushes the key to the left edge and the value to the
    // right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(key, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
