/*
 * Request body ending an upload for a fsbdvcode and chiefname, message optional.
 */
package com.alnotec.mobile.data.remote.dto

data class UploadEndRequest(
    val fsbdvcode: String,
    val chiefname: String,
    val message: String = ""
)
