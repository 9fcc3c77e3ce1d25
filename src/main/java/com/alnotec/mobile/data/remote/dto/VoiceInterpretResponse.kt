/*
 * Holds at most one VoiceCommandDto; command stays null when none is supplied.
 */
package com.alnotec.mobile.data.remote.dto

data class VoiceInterpretResponse(
    val command: VoiceCommandDto? = null,
)
