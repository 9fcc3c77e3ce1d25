/*
 * Holds a wcode with the local and remote paths of its photo.
 */
package com.alnotec.mobile.data.local.dao

data class PhotoSaveRecord(
    val wcode: Int,
    val localPath: String,
    val remotePath: String
)
