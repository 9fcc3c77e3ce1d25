/*
 * Describes one backup file and renders its size in bytes, kilobytes or megabytes.
 */
package com.alnotec.mobile.domain.model

import java.util.Date

data class BackupInfo(
    val fileName: String,
    val filePath: String,
    val fileSize: Long,
    val createdAt: Date
) {
    val formattedSize: String
        get() = when {
            fileSize < 1024 -> "$fileSize Б"
            // Integer division truncates, so 1536 bytes shows as 1 КБ.
            fileSize < 1024 * 1024 -> "${fileSize / 1024} КБ"
            else -> "${"%.1f".format(fileSize / (1024.0 * 1024.0))} МБ"
        }
}
