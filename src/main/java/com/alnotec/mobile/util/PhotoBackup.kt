package com.alnotec.mobile.util

import java.io.File

// ═══════════════════════════════════════════════════════════════
// Бэкап фото СПРН.
//
// Собирает файлы для бэкапа в единую структуру по типу:
//   Nasel/<имя файла>
//   Prom/<имя файла>
//
// Источники:
//  1. Пути к файлам из БД.
//  2. Папки externalDir/SPRN/{Nasel,Prom}.
// ═══════════════════════════════════════════════════════════════
object PhotoBackup {

    data class Entry(val file: File, val entryName: String)
    data class Result(
        val entries: List<Entry>,
        val naselCount: Int,
        val promCount: Int,
        val fromDbPaths: Int,
        val naselDir: File,
        val promDir: File,
    )

    /** Собираем все файлы, которые нужно положить в бекап. */
    fun collectFiles(
        externalDir: File,
        naselDbPaths: List<String>,
        promDbPaths: List<String>,
    ): Result {
        val seen = hashSetOf<String>() // по абсолютному пути чтобы не дублировать
        val entries = mutableListOf<Entry>()
        var nCount = 0; var pCount = 0; var dbCount = 0

        fun addFile(file: File, dirName: String, fromDb: Boolean) {
            // Missing paths and subdirectories are skipped here, so stale database paths are
            // harmless.
            if (!file.isFile) return
            // Deduplicates by absolute path. Because database paths are added first, a file that
            // is also in a folder is counted once, as fromDb, under the type its database list
            // gave it.
            if (!seen.add(file.absolutePath)) return
            val entryName = "$dirName/${file.name}"
            entries += Entry(file, entryName)
            // Any dirName other than "Nasel" counts toward promCount.
            if (dirName == "Nasel") nCount++ else pCount++
            if (fromDb) dbCount++
        }

        // 1. ПЕРВЫМ делом — файлы из БД по сохранённым путям.
        //    Файла по такому пути может уже не быть, поэтому проверяем
        //    существование на входе.
        for (path in naselDbPaths) if (path.isNotBlank()) addFile(File(path), "Nasel", fromDb = true)
        for (path in promDbPaths) if (path.isNotBlank()) addFile(File(path), "Prom", fromDb = true)

        // 2. Папки текущего пользователя.
        val naselDir = File(externalDir, "SPRN/Nasel")
        val promDir = File(externalDir, "SPRN/Prom")

        /**
         * listFiles() returns null when the folder does not exist or is not a directory, and that
         * case adds nothing.
         */
        naselDir.listFiles()?.forEach { addFile(it, "Nasel", fromDb = false) }
        promDir.listFiles()?.forEach { addFile(it, "Prom", fromDb = false) }

        return Result(
            entries = entries,
            naselCount = nCount,
            promCount = pCount,
            fromDbPaths = dbCount,
            naselDir = naselDir,
            promDir = promDir,
        )
    }
}
