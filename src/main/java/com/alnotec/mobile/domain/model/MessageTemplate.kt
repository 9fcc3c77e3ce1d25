/*
 * Immutable message template record; only ddate is optional and defaults to null.
 */
package com.alnotec.mobile.domain.model

import java.util.Date

data class MessageTemplate(
    val login: String,
    val title: String,
    val context: String,
    val ddate: Date? = null
)
