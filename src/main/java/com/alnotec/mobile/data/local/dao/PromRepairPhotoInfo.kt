package com.alnotec.mobile.data.local.dao

/**
 * Result row shape for a query; period is nullable, so a row may carry none.
 */
data class PromRepairPhotoInfo(
    val wcode: Int,
    val period: Long?,
    val localFilePhoto: String,
) {
    /** The backup collects photos by this name. */
    val filePath: String get() = localFilePhoto
}
