package com.alnotec.mobile.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Локальный монитор состояния сети устройства: тип транспорта и
 * числовой уровень сигнала 0..4.
 *
 * Реализация по слоям:
 *   1. ConnectivityManager — есть ли активная сеть + какой transport.
 *   2. Уровень сигнала:
 *      - API 29+: NetworkCapabilities.getSignalStrength → пороги по типу транспорта.
 *      - Если сила сигнала недоступна: для Wi-Fi — RSSI через WifiManager,
 *        иначе запасной уровень 4.
 *
 * Подписаться: [signal.collect { ... }] / StateFlow.
 */
class NetworkSignalMonitor(private val context: Context) {

    private val _signal = MutableStateFlow(NetworkSignal())
    val signal: StateFlow<NetworkSignal> = _signal.asStateFlow()

    /**
     * If the service is missing, connectivityManager is null and every recompute reports
     * "no-active".
     */
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    /** Колбэк уже зарегистрирован (SprnApp регистрирует его один раз). */
    var started = false

    val callback = object : ConnectivityManager.NetworkCallback() {
        // onAvailable and onLost pass null, so recompute reads the active network rather than the
        // network in the callback.
        override fun onAvailable(network: Network) = recompute(null)
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) =
            recompute(caps)
        override fun onLost(network: Network) = recompute(null)
        override fun onUnavailable() {
            setNoNetwork("unavailable")
        }
    }

    /** Публикует состояние «нет сети» с указанной причиной. */
    private fun setNoNetwork(status: String) {
        _signal.value = NetworkSignal(
            transport = NetworkSignal.Transport.NONE,
            source = status
        )
    }

    /**
     * Считает [NetworkSignal] по текущему состоянию [ConnectivityManager].
     * Если переданы [NetworkCapabilities] (например при
     * onCapabilitiesChanged) — использует их; иначе запрашивает у
     * активной сети.
     *
     * На API 29+ уровень берётся из NetworkCapabilities.getSignalStrength
     * с порогами под тип транспорта; если сила сигнала не задана или API
     * ниже 29 — уровень считает [measureSignal].
     */
    fun recompute(providedCaps: NetworkCapabilities?) {
        try {
            val network = connectivityManager?.activeNetwork
            if (network == null) {
                setNoNetwork("no-active")
                return
            }
            val caps = providedCaps ?: connectivityManager?.getNetworkCapabilities(network)
            if (caps == null) {
                setNoNetwork("no-caps")
                return
            }
            // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports is
            // treated as Wi-Fi.
            val transport = when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                    NetworkSignal.Transport.WIFI
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                    NetworkSignal.Transport.CELLULAR
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                    NetworkSignal.Transport.ETHERNET
                else -> NetworkSignal.Transport.OTHER
            }
            // The Triple holds the level 0..4, the strength or RSSI in dBm (null if unknown), and
            // a status string.
            val measured: Triple<Int, Int?, String> = if (Build.VERSION.SDK_INT >= 29) {
                val strength = caps.signalStrength
                // Int.MIN_VALUE means the signal strength is unspecified. In that case the level
                // falls back to measureSignal.
                if (strength != Int.MIN_VALUE) {
                    // Пороги в дБм для уровней 4, 3, 2, 1.
                    val thresholds = when (transport) {
                        NetworkSignal.Transport.WIFI -> intArrayOf(-55, -65, -75, -85)
                        NetworkSignal.Transport.CELLULAR -> intArrayOf(-85, -95, -105, -115)
                        else -> intArrayOf(-55, -65, -75, -85)
                    }
                    // For example, Wi-Fi at -70 dBm is below -65 but at least -75, giving level 2.
                    // Cellular at -100 dBm also gives level 2.
                    val capsLevel = when {
                        strength >= thresholds[0] -> 4
                        strength >= thresholds[1] -> 3
                        strength >= thresholds[2] -> 2
                        strength >= thresholds[3] -> 1
                        else -> 0
                    }
                    Triple(capsLevel, strength, "caps29+")
                } else {
                    measureSignal(transport)
                }
            } else {
                measureSignal(transport)
            }
            val (level, rsrp, levelStatus) = measured
            // RSSI is read again only for the wifi-rssi status. This second reading can differ
            // from the one used for the level.
            val rssiDbm: Int? = if (levelStatus == "wifi-rssi") readWifiRssi() else null
            _signal.value = NetworkSignal(
                transport = transport,
                level = level,
                validated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                source = levelStatus,
                signalDbm = rsrp,
                wifiRssi = rssiDbm
            )
        } catch (e: Exception) {
            // Any failure is published as no network with status "err".
            AppLogger.warn("NetworkSignalMonitor.recompute: ${e.message}", "Сеть")
            setNoNetwork("err")
        }
    }

    /**
     * Читает RSSI текущего Wi-Fi (дБм) через [WifiManager].
     * Возвращает null, если получить его не удалось.
     */
    @Suppress("DEPRECATION")
    private fun readWifiRssi(): Int? = try {
        val appContext = context.applicationContext
        val wm = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        wm?.connectionInfo?.rssi
    } catch (_: Exception) { null }

    /**
     * Уровень 0..4 по RSSI Wi-Fi: на API 30+ через системный
     * calculateSignalLevel с пересчётом к шкале 0..4, ниже — через
     * calculateSignalLevel(rssi, 5).
     *
     * Возвращает Triple (level 0..4, rssi, status): "wifi-rssi" для Wi-Fi с
     * известным RSSI, иначе (4, null, "fallback-connected").
     */
    @Suppress("DEPRECATION")
    private fun measureSignal(transport: NetworkSignal.Transport): Triple<Int, Int?, String> {
        if (transport == NetworkSignal.Transport.WIFI) {
            val rssi = readWifiRssi()
            if (rssi != null) {
                val lvl = try {
                    if (Build.VERSION.SDK_INT >= 30) {
                        val appCtx = context.applicationContext
                        val wm = appCtx.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                        val raw = wm?.calculateSignalLevel(rssi) ?: 0
                        val maxLvl = wm?.maxSignalLevel ?: 4
                        // Rescales to 0..4 with truncation. For example, raw 2 with maxLvl 5 gives
                        // 2/5*4 = 1.6, which becomes 1. maxOf(…, 1) prevents division by zero.
                        raw.toFloat().div(maxOf(maxLvl, 1)).times(4).toInt().coerceIn(0, 4)
                    } else {
                        // Five buckets map directly onto levels 0..4.
                        android.net.wifi.WifiManager.calculateSignalLevel(rssi, 5).coerceIn(0, 4)
                    }
                } catch (_: Exception) { 0 }
                return Triple(lvl, rssi, "wifi-rssi")
            }
        }
        // Уровень неизвестен — считаем сеть подключённой с полным уровнем.
        return Triple(4, null, "fallback-connected")
    }

}
