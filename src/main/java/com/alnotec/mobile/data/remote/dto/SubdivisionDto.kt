/*
 * Pairs a code string with a name; both are required constructor arguments.
 */
package com.alnotec.mobile.data.remote.dto

data class SubdivisionDto(
    val fsbdvcode: String,
    val name: String
)
