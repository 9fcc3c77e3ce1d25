/*
 * Immutable record with a required Int id, nullable Long fields and defaulted text and Int.
 */
package com.alnotec.mobile.data.local.entity

data class SysMsgEntity(
    val id: Int,
    val initdate: Long? = null,
    val text: String = "",
    val flagread: Int = 0,
    val inputdate: Long? = null,
)
