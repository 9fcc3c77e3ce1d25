/*
 * Holds a single required log string, which callers must always supply because it has no default.
 */
package com.alnotec.mobile.data.remote.dto

data class LogRequest(
    val log: String,
)
