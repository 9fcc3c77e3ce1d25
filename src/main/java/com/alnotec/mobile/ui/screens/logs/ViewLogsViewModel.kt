/*
 * Shows three log files (action, error, background action) on the logs screen as StateFlows of
 * their newest lines and their byte sizes, and lets the user clear or upload them. loadLogs reads
 * the files on the IO dispatcher, using the line limit held in refreshIntervalFlow.
 * setRefreshInterval only changes that limit, so callers reload afterwards. sendLogsFlow moves
 * from Sending to Done, and an upload needs a user with a non-blank fsbdvcode.
 */
package com.alnotec.mobile.ui.screens.logs

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SyncRepository
import com.alnotec.mobile.util.ReserveLogsWorker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ViewLogsViewModel(
    private val context: Context,
    private val syncRepository: SyncRepository,
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Holds the per-log line limit, not a time, and defaults to 300 lines.
     */
    private val _refreshIntervalFlow = MutableStateFlow(300)
    val refreshIntervalFlow: StateFlow<Int> = _refreshIntervalFlow.asStateFlow()

    /** Новый лимит строк на каждый лог; логи перечитывает вызывающий ([loadLogs]). */
    fun setRefreshInterval(lines: Int) {
        _refreshIntervalFlow.value = lines
    }

    /**
     * Each list is newest-first and is replaced whole on every load, never appended to.
     */
    private val _actionLogFlow = MutableStateFlow<List<String>>(emptyList())
    val actionLogFlow: StateFlow<List<String>> = _actionLogFlow.asStateFlow()

    private val _errorLogFlow = MutableStateFlow<List<String>>(emptyList())
    val errorLogFlow: StateFlow<List<String>> = _errorLogFlow.asStateFlow()

    private val _bgActionLogFlow = MutableStateFlow<List<String>>(emptyList())
    val bgActionLogFlow: StateFlow<List<String>> = _bgActionLogFlow.asStateFlow()

    /**
     * Byte sizes of the whole files rather than the shown tail, so they can exceed what the lists
     * hold.
     */
    private val _actionLogSizeFlow = MutableStateFlow(0L)
    val actionLogSizeFlow: StateFlow<Long> = _actionLogSizeFlow.asStateFlow()

    private val _errorLogSizeFlow = MutableStateFlow(0L)
    val errorLogSizeFlow: StateFlow<Long> = _errorLogSizeFlow.asStateFlow()

    private val _bgActionLogSizeFlow = MutableStateFlow(0L)
    val bgActionLogSizeFlow: StateFlow<Long> = _bgActionLogSizeFlow.asStateFlow()

    private val _sendLogsFlow = MutableStateFlow<SendLogsState>(SendLogsState.Idle)
    val sendLogsFlow: StateFlow<SendLogsState> = _sendLogsFlow.asStateFlow()

    // Newest lines first, at most [count] of them, plus the file size in bytes
    private fun readLogTail(file: File, count: Int): Pair<List<String>, Long> {
        // A missing file gives an empty list and size 0. Otherwise the whole file is read before
        // trimming, so with lines a..e and count 3 the result is e, d, c.
        if (!file.exists()) return Pair(emptyList(), 0L)
        val length = file.length()
        return Pair(file.readLines().reversed().take(count), length)
    }

    fun loadLogs() {
        viewModelScope.launch(Dispatchers.IO) {
            val dir = context.getExternalFilesDir("logs")
            // Read once, so all three files use the same limit even if setRefreshInterval runs
            // mid-load.
            val count = _refreshIntervalFlow.value

            val actionPair = readLogTail(File(dir, "action.log"), count)
            _actionLogFlow.value = actionPair.first
            _actionLogSizeFlow.value = actionPair.second

            val errorPair = readLogTail(File(dir, "error.log"), count)
            _errorLogFlow.value = errorPair.first
            _errorLogSizeFlow.value = errorPair.second

            val bgPair = readLogTail(File(dir, "bgaction.log"), count)
            _bgActionLogFlow.value = bgPair.first
            _bgActionLogSizeFlow.value = bgPair.second
        }
    }

    fun clearLogs() {
        viewModelScope.launch(Dispatchers.IO) {
            val dir = context.getExternalFilesDir("logs")
            listOf("action.log", "error.log", "bgaction.log").forEach { name ->
                val f = File(dir, name)
                // Files are truncated in place rather than deleted, and missing files are not
                // created.
                if (f.exists()) f.writeText("")
            }
            // Runs only after all three truncations, so the reload sees empty files. It starts its
            // own IO coroutine.
            loadLogs()
        }
    }

    fun sendLogs() {
        // Set before launching, so the UI sees Sending immediately.
        _sendLogsFlow.value = SendLogsState.Sending
        viewModelScope.launch {
            // Any exception from getUserInfo becomes null and is reported as not signed in.
            val userInfo = runCatching { authRepository.getUserInfo() }.getOrNull()
            if (userInfo == null || userInfo.fsbdvcode.isBlank()) {
                _sendLogsFlow.value = SendLogsState.Done("Нужно войти в систему", isError = true)
                return@launch
            }

            // Any ResultWrapper case other than Success or Error gets the generic failure message.
            _sendLogsFlow.value = when (val result = syncRepository.uploadLogs(userInfo.fsbdvcode)) {
                is ResultWrapper.Success -> {
                    // Сразу запускаем ReserveLogsWorker
                    ReserveLogsWorker.schedule(context, true)
                    SendLogsState.Done("Логи отправлены", isError = false)
                }
                is ResultWrapper.Error -> SendLogsState.Done(result.message, isError = true)
                else -> SendLogsState.Done("Не удалось отправить логи", isError = true)
            }
        }
    }
}
