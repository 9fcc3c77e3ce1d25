/*
 * Pairs two maps, nasel and prom, each with keys of any type and String values.
 */
package com.alnotec.mobile.domain.repository

internal data class ReservedPhotos(
    /** Население. */
    val nasel: Map<*, String>,
    /** Промышленные. */
    val prom: Map<*, String>
)
