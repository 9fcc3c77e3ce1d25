/*
 * Pairs a required numeric idreason with its sreason text; neither has a default.
 */
package com.alnotec.mobile.data.local.entity

data class ReasonEntity(
    val idreason: Int,
    val sreason: String
)
