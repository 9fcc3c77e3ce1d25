package com.alnotec.mobile.domain.model

/**
 * Модель сырого события лога.
 */
data class SendEvent(
    val timestamp: Long,
    val kind: SendEventKind,
    val message: String,
    val elapsedMs: Long? = null,
)
