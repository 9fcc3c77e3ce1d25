/*
 * Pairs the required text with an optional VoiceContextDto, which defaults to null when omitted.
 */
package com.alnotec.mobile.data.remote.dto

data class VoiceInterpretRequest(
    val text: String,
    val context: VoiceContextDto? = null,
)
