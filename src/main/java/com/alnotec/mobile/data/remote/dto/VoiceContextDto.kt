package com.alnotec.mobile.data.remote.dto

/**
 * Both fields are nullable and default to null, so a context may be empty. commands lists the
 * commands the app can run now.
 */
data class VoiceContextDto(
    val route: String? = null,
    val commands: String? = null,
)
