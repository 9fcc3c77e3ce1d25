package com.alnotec.mobile.domain.model

/**
 * Бизнес-модель причины.
 */
data class Reason(
    val id: Int,
    val name: String
)
