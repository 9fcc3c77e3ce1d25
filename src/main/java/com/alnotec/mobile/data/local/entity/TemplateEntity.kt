/*
 * Immutable record with required login and context strings, a defaulted title and optional Long.
 */
package com.alnotec.mobile.data.local.entity

data class TemplateEntity(
    val login: String,
    val title: String = "",
    val context: String,
    val ddate: Long? = null,
)
