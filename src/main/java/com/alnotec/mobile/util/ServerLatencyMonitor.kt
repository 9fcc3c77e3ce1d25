/*
 * Probes the server by opening a TCP connection, timing it and publishing each result as a
 * ServerStatus through a StateFlow. measureOnce picks the target (the saved address first, else
 * the host and port parsed at construction), connects with a 3-second timeout and maps the elapsed
 * milliseconds to a level from 0 to 3. start launches two coroutines on an IO scope. One measures
 * at once and then every 15 seconds, and the other measures again whenever the network signal
 * emits a new value. Both write the same status flow, so the last measurement to finish wins.
 */
package com.alnotec.mobile.util

import com.alnotec.mobile.data.remote.ServerAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Периодически измеряет доступность сервера (TCP connect к host:port) и публикует статус.
 * Хост и порт берутся из адреса сервера в настройках, пока он сохранён.
 */
class ServerLatencyMonitor(
    private val networkMonitor: NetworkSignalMonitor,
    private val serverAddress: ServerAddress,
) {

    private val host: String = run {
        try { java.net.URI("https://pay.server.example:8443").host ?: "pay.server.example" } catch (_: Exception) { "pay.server.example" }
    }
    /**
     * A port given in the URI is used as is; without one, https falls back to 443 and any other
     * scheme to 80.
     */
    private val port: Int = run {
        try {
            val u = java.net.URI("https://pay.server.example:8443")
            if (u.port > 0) u.port else if (u.scheme == "https") 443 else 80
        } catch (_: Exception) { 8443 }
    }

    private val status = MutableStateFlow(
        ServerStatus(reachable = false, latencyMs = null, level = 0, measuredAt = 0L, host = host, port = port)
    )
    val statusFlow: StateFlow<ServerStatus> = status.asStateFlow()

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var job: Job? = null

    /** Один замер прямо сейчас. Без сети статус сразу помечается недоступным. */
    suspend fun measureOnce() {
        // With no connection no socket is opened, and the previous host and port are kept while
        // reachability, latency and level are reset.
        if (!networkMonitor.signal.value.connected) {
            status.value = status.value.copy(reachable = false, latencyMs = null, level = 0, measuredAt = System.currentTimeMillis())
            return
        }
        // The saved server address wins over the fixed host and port above.
        val saved = serverAddress.saved()
        val host = saved?.host ?: host
        val port = saved?.port ?: port
        val (ok, ms) = withContext(Dispatchers.IO) {
            val t0 = System.nanoTime()
            try {
                java.net.Socket().use { s ->
                    s.connect(java.net.InetSocketAddress(host, port), 3000)
                    // The elapsed time covers only the connect, counted from just before the
                    // socket is opened; on failure the latency stays null.
                    val elapsed = (System.nanoTime() - t0) / 1_000_000
                    Pair(true, elapsed)
                }
            } catch (_: Exception) {
                Pair(false, null)
            }
        }
        // For example, 120 ms gives 3, 300 ms gives 2, 800 ms gives 1 and a failed connect gives
        // 0; ms is non-null whenever ok is true.
        val level = when {
            !ok -> 0
            ms!! < 150L -> 3
            ms < 500L -> 2
            else -> 1
        }
        status.value = ServerStatus(reachable = ok, latencyMs = ms, level = level, measuredAt = System.currentTimeMillis(), host = host, port = port)
    }

    /** Запустить периодический замер (идемпотентно). */
    fun start() {
        // A second call while the periodic job is active returns early, so no duplicate loop
        // starts.
        if (job?.isActive == true) return
        job = scope.launch {
            if (!isActive) return@launch
            try {
                measureOnce()
            } catch (_: Exception) {
            }
            while (true) {
                delay(15_000L)
                if (!isActive) break
                try {
                    measureOnce()
                } catch (_: Exception) {
                }
            }
        }

        // Дополнительно сразу замеряем при смене сигнала связи.
        scope.launch {
            networkMonitor.signal.distinctUntilChanged { old, new -> old == new }.collect { s ->
                // Любое изменение сигнала (а не только переход в соединение) запускает
                // немедленный замер.
                try {
                    measureOnce()
                } catch (_: Exception) {
                }
            }
        }

        AppLogger.log("ServerLatencyMonitor started (host=$host:$port)", "Сервер")
    }
}
