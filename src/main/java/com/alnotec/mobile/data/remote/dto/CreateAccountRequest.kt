/*
 * Account-creation body; imei, sn and nmodel default to the string "0" when not given.
 */
package com.alnotec.mobile.data.remote.dto

data class CreateAccountRequest(
    val fsbdvcode: String,
    val chiefname: String,
    val password: String,
    val imei: String = "0",
    val sn: String = "0",
    val nmodel: String = "0"
)
