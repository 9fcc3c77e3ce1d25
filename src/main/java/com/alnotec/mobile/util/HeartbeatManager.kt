/*
 * Reports app version, battery percent and network type to the server while a session token is
 * present. start launches one collector on an IO scope; collectLatest cancels the running loop on
 * every tokenFlow emission. Each non-blank token therefore triggers an immediate send and then one
 * every five minutes, while a null or blank token leaves it idle. send turns every failure into a
 * warning, so one bad request never ends the loop.
 */
package com.alnotec.mobile.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.TokenStore
import com.alnotec.mobile.data.remote.dto.HeartbeatRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Heartbeat на сервер (POST /api/v1/heartbeat): версия приложения, заряд батареи, тип сети.
 * Шлётся сразу при появлении токена сессии и далее раз в 5 минут; без токена (выход) — не шлётся.
 */
class HeartbeatManager(
    private val context: Context,
    private val api: SprnApi,
    private val tokenStore: TokenStore,
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; the scope lives as long as
     * this instance.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var job: Job? = null

    /** Запустить отправку (идемпотентно). */
    fun start() {
        // While the collector is active, a second call does nothing.
        if (job?.isActive == true) return
        job = scope.launch {
            // A new token (login, renewal) restarts the loop; a cleared token stops it.
            tokenStore.tokenFlow.collectLatest { token ->
                while (!token.isNullOrBlank()) {
                    send()
                    delay(INTERVAL_MS)
                }
            }
        }
    }

    private suspend fun send() {
        try {
            val response = api.heartbeat(HeartbeatRequest(appVersion(), battery(), network()))
            // Failure covers both a non-2xx status and a body without success=true; it is only
            // logged, and the next tick is the retry.
            if (!response.isSuccessful || response.body()?.success != true) {
                AppLogger.warn("Heartbeat: HTTP ${response.code()} ${response.body()?.message.orEmpty()}", TAG)
            }
        } catch (e: Exception) {
            AppLogger.warn("Heartbeat: ${e.message}", TAG)
        }
    }

    private fun appVersion(): String? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()

    /** Заряд в процентах; null, если система его не сообщает. */
    private fun battery(): Int? {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return null
        // Values outside 0..100, which the system reports when capacity is unknown, become null.
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).takeIf { it in 0..100 }
    }

    private fun network(): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing service, no active network or no capabilities all give "none".
        val caps = cm?.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports reports
        // "wifi".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    private companion object {
        const val TAG = "Heartbeat"
        /**
         * 5 × 60,000 = 300,000 ms.
         */
        const val INTERVAL_MS = 5 * 60_000L
    }
}
