/*
 * Immutable message history record, compared and copied by its field values.
 */
package com.alnotec.mobile.domain.model

import java.util.Date

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class MessageHistory(
    val id: Int = 0,
    val conscode: Int = 0,
    val name: String = "",
    val adres: String = "",
    val context: String = "",
    val typeSending: String = "",
    val mobile: String = "",
    val email: String = "",
    val ddate: Date? = null
)
