/*
 * Snapshot of one server probe: reachability, latency, level, time and target.
 */
package com.alnotec.mobile.util

data class ServerStatus(val reachable: Boolean, val latencyMs: Long?, val level: Int, val measuredAt: Long, val host: String, val port: Int)
