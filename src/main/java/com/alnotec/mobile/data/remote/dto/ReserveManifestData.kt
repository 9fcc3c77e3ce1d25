/*
 * Groups two maps from string keys to Long values, both defaulting empty.
 */
package com.alnotec.mobile.data.remote.dto

data class ReserveManifestData(
    val nasel: Map<String, Long> = emptyMap(),
    val prom: Map<String, Long> = emptyMap()
)
