/*
 * Request body starting an upload for a fsbdvcode and chiefname, records optional.
 */
package com.alnotec.mobile.data.remote.dto

data class UploadStartRequest(
    val fsbdvcode: String,
    val chiefname: String,
    val records: List<WcheapRecordDto> = emptyList()
)
