package com.alnotec.mobile.data.local.dao

/**
 * Same fields as PromRepairPhotoInfo; period may be null for a row.
 */
data class RepairPhotoInfo(
    val wcode: Int,
    val period: Long?,
    val localFilePhoto: String,
) {
    /** The backup collects photos by this name. */
    val filePath: String get() = localFilePhoto
}
