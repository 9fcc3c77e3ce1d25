/*
 * Immutable record with a required code, other fields defaulting to empty or false.
 */
package com.alnotec.mobile.data.local.entity

data class SubdivEntity(
    val sbdvcode: String,
    val sbdvname: String = "",
    val lchs: Boolean = false,
    val tadres: String = "",
)
