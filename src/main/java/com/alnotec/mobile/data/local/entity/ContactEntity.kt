/*
 * Holds one contact; conscode and mobile are required, and other fields default to empty strings
 * or null.
 */
package com.alnotec.mobile.data.local.entity

data class ContactEntity(
    val login: String = "",
    val conscode: Int,
    val nname: String = "",
    val adres: String = "",
    val mobile: String,
    val email: String = "",
    val ddate: Long? = null
)
