/*
 * Streams a file through an 8 KB buffer into CRC32 and returns the checksum as a decimal string.
 */
package com.alnotec.mobile.util

import java.io.File
import java.io.FileInputStream
import java.util.zip.CRC32

object Crc32 {
    /**
     * Вычисляет CRC32-чек-сумму файла.
     */
    fun Crc32Checksum(file: File): String {
        val crc = CRC32()
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            var read: Int
            while (input.read(buffer).also { read = it } != -1) {
                crc.update(buffer, 0, read)
            }
        }
        // value is an unsigned 32-bit Long, so the string is never negative.
        return crc.value.toString()
    }
}
