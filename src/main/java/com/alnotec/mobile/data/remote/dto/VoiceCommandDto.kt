/*
 * One voice command; command defaults to unknown, every other field to null.
 */
package com.alnotec.mobile.data.remote.dto

data class VoiceCommandDto(
    val command: String = "unknown",
    val target: String? = null,
    val query: String? = null,
    val preset: String? = null,
    val value: Int? = null,
    val say: String? = null
)
