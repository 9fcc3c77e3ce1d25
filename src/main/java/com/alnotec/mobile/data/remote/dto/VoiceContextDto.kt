package com.alnotec.mobile.data.remote.dto

/**
 * The only field, route, is nullable and defaults to null, so a context may be empty.
 */
data class VoiceContextDto(
    val route: String? = null,
)
