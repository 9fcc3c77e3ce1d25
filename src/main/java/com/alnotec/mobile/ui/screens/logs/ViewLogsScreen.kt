/*
 * Shows the three log files in tabs, with the chosen tab's lines, file size and line limit, plus
 * top bar actions for refresh, clearing, sending and setting the limit. ViewLogsViewModel supplies
 * one content flow and one size flow per log, the limit and the send state. The screen keeps the
 * selected tab, the limit text being typed and a dialog flag locally. loadLogs runs once on entry,
 * and a Done send state is shown as a snackbar.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import org.koin.androidx.compose.koinViewModel

/** Вкладки по файлам логов: action.log, error.log, bgaction.log (в этом порядке). */
internal val logTabs = listOf(
    LogTab("Действия", Icons.Filled.TouchApp, Color(0xFFA5D6A7)),
    LogTab("Ошибки", Icons.Filled.ErrorOutline, Color(0xFFEF9A9A)),
    LogTab("Фон", Icons.Filled.Sync, Color(0xFF90CAF9)),
)

/**
 * Экран логов: последние строки каждого лога по вкладкам, лимит строк, обновление, очистка и
 * отправка логов на сервер.
 */
@Composable
fun ViewLogsScreen(
    onBack: () -> Unit,
    viewModel: ViewLogsViewModel = koinViewModel(),
) {
    // This flow's value is what the top bar and body receive as the line limit.
    val limit = viewModel.refreshIntervalFlow.collectAsState()
    val actionLog = viewModel.actionLogFlow.collectAsState()
    val errorLog = viewModel.errorLogFlow.collectAsState()
    val bgActionLog = viewModel.bgActionLogFlow.collectAsState()
    val actionSize = viewModel.actionLogSizeFlow.collectAsState()
    val errorSize = viewModel.errorLogSizeFlow.collectAsState()
    val bgActionSize = viewModel.bgActionLogSizeFlow.collectAsState()
    val sendState = viewModel.sendLogsFlow.collectAsState()
    val selectedTab = remember { mutableIntStateOf(0) }
    val limitInput = remember { mutableStateOf("") }
    // The limit dialog is open whenever this value is non-zero, and zero closes it.
    val limitDialog = remember { mutableStateOf(0) }
    // Each tab gets its own list state, so each keeps its scroll position when switching.
    // rememberLazyListState is called positionally, so the tab count must stay fixed between
    // compositions.
    val listStates = List(logTabs.size) { rememberLazyListState() }
    val snackbarHostState = remember { SnackbarHostState() }

    LaunchedEffect(Unit) { viewModel.loadLogs() }
    // The effect restarts only when the send state changes, so a Done state shows its snackbar
    // once for as long as it stays current.
    LaunchedEffect(sendState.value) {
        (sendState.value as? SendLogsState.Done)?.let { snackbarHostState.showSnackbar(it.message) }
    }

    val tab = selectedTab.intValue
    // Index 0 is the action log, 1 is the error log, and any other index is the background log.
    // This must match the order of logTabs, which also gives the body its colour.
    val logs = when (tab) {
        0 -> actionLog.value
        1 -> errorLog.value
        else -> bgActionLog.value
    }
    val sizeBytes = when (tab) {
        0 -> actionSize.value
        1 -> errorSize.value
        else -> bgActionSize.value
    }

    Scaffold(
        topBar = { ViewLogsTopBarContent(onBack, viewModel, limit, sendState, limitInput, limitDialog) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        ViewLogsBody(logTabs[tab].color, logs, selectedTab, logTabs, sizeBytes, limit, listStates)(padding)
    }

    if (limitDialog.value != 0) {
        AlertDialog(
            onDismissRequest = { limitDialog.value = 0 },
            title = limitDialogTitle,
            text = { LogLimitInput(limitInput)() },
            confirmButton = { LogFilterButton(limitInput, limitDialog, viewModel)() },
            dismissButton = { ClearLogsButton(limitDialog)() },
        )
    }
}
