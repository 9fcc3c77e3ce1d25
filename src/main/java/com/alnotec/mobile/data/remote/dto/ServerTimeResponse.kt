/*
 * Holds one datetime string; its text format is not checked here.
 */
package com.alnotec.mobile.data.remote.dto

data class ServerTimeResponse(
    val datetime: String = ""
)
