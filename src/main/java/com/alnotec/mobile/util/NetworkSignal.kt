package com.alnotec.mobile.util

/**
 * Состояние сети для индикатора: транспорт, уровень 0..4, источник уровня и значения в дБм.
 */
data class NetworkSignal(
    val transport: Transport = Transport.NONE,
    val level: Int = 0,
    val validated: Boolean = false,
    val source: String = "",
    val signalDbm: Int? = null,
    val wifiRssi: Int? = null,
) {
    enum class Transport { WIFI, CELLULAR, ETHERNET, OTHER, NONE }

    /** Есть активная сеть. */
    val connected: Boolean get() = transport != Transport.NONE
}

typealias NetworkTransport = NetworkSignal.Transport
