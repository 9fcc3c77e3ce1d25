package com.alnotec.mobile.util

import android.content.Context
import java.io.File

/**
 * Архив отправленных фото (каталоги Nasel/Prom с ключом
 * `MM_yy` — период из имени фото).
 *
 * Фото, чей ключ признан отправленным, переносятся из рабочих папок
 * в Nasel/arch/Ключ и Prom/arch/Ключ.
 */
object PhotoArchive {
    private val folderNames = listOf("Nasel", "Prom")

    /**
     * Переносит фото Nasel/Prom-слотов, чей ключ `MM_yy` (период из имени) удовлетворяет
     * [isSent], в SPRN/{Nasel,Prom}/arch/{ключ}/. Возвращает число перемещённых файлов.
     */
    fun archivePhotos(context: Context, isSent: (String) -> Boolean): Int {
        val root = context.getExternalFilesDir(null) ?: return 0
        var moved = 0
        for (folderName in folderNames) {
            val dir = File(root, "SPRN/$folderName")
            if (!dir.isDirectory) continue
            // listFiles returns null on an I/O error, and that folder is then skipped.
            val files = dir.listFiles() ?: continue
            for (file in files) {
                // The listing is not recursive, and directories such as arch are skipped, so
                // archived files are never reprocessed.
                if (!file.isFile) continue
                val m = PhotoFiles.PATTERN.find(file.name) ?: continue
                val key = "${m.groupValues[2]}_${m.groupValues[3]}"     // MM_yy
                if (!isSent(key)) continue
                val archDir = File(dir, "arch/$key")
                if (!archDir.exists() && !archDir.mkdirs()) {
                    AppLogger.warn("Архив фото: не удалось создать $archDir", "Архив-фото")
                    continue
                }
                val target = File(archDir, file.name)
                // An existing target is removed first so that renameTo is not blocked by it.
                if (target.exists()) runCatching { target.delete() }
                // If renameTo fails, the file is copied and then deleted. The result of delete is
                // ignored, so the file counts as moved even if the source remains.
                val ok = file.renameTo(target) || runCatching {
                    file.copyTo(target, overwrite = true); file.delete()
                }.onFailure { AppLogger.error("Архив фото: не удалось перенести ${file.name}", "Архив-фото", it) }
                    .isSuccess
                if (ok) moved++
            }
        }
        return moved
    }
}
