/*
 * Pairs a numeric reason id with its text; neither field has a default.
 */
package com.alnotec.mobile.data.remote.dto

data class ReasonDto(
    val idreason: Int,
    val sreason: String
)
