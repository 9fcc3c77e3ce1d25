package com.alnotec.mobile.util

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Пишет файл через временный `<имя>.tmp` рядом и переименование поверх.
 * При любой ошибке временный файл удаляется, прежний файл остаётся, результат false.
 */
fun File.writeAtomically(block: (OutputStream) -> Unit): Boolean {
    val tmp = File(parentFile, "$name.tmp")
    return try {
        FileOutputStream(tmp).use { out ->
            block(out)
            out.flush()
            out.fd.sync()
        }
        if (!tmp.renameTo(this)) {
            tmp.copyTo(this, overwrite = true)
            tmp.delete()
        }
        true
    } catch (e: Exception) {
        runCatching { tmp.delete() }
        false
    }
}

/** Атомарно записывает в файл всё содержимое потока [source] и закрывает его. */
fun File.writeFile(source: () -> InputStream): Boolean =
    writeAtomically { out -> source().use { it.copyTo(out) } }
