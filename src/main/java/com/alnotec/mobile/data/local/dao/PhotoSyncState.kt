/*
 * Holds a wcode, its local photo file and whether that photo is uploaded.
 */
package com.alnotec.mobile.data.local.dao

data class PhotoSyncState(
    val wcode: Int,
    val localFilePhoto: String,
    val photoUpload: Boolean
)
