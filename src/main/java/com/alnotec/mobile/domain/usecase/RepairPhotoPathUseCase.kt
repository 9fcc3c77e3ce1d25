/*
 * Reconciles stored photo paths for one key with the files actually present under SPRN/Nasel and
 * SPRN/Prom in the app's external files directory, for both population and industrial records. For
 * each record it builds an expected file name from its wcode and the key's last time and links
 * that file if it exists. Otherwise it drops a stored path whose file is gone. Everything runs on
 * the IO dispatcher and ends in a Russian summary with the linked and cleared counts.
 */
package com.alnotec.mobile.domain.usecase

import android.content.Context
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.util.PhotoFiles
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RepairPhotoPathUseCase(
    private val context: Context,
    private val pokazDao: PokazDao,
    private val promDao: PromDao
) {
    suspend fun execute(key: String): String = withContext(Dispatchers.IO) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the method stops
        // before touching either table.
        val baseDir = context.getExternalFilesDir(null) ?: return@withContext "Нет доступа к хранилищу"
        val naselDir = File(baseDir, "SPRN/Nasel")
        val promDir = File(baseDir, "SPRN/Prom")

        // A missing or non-positive time gives no expected name, so every record then goes to the
        // clearing branch.
        val lastTime = pokazDao.getLastEventTime(key)?.takeIf { it > 0 }?.let { Date(it) }
        val lastTimeProm = promDao.getPeriodByCode(key)?.takeIf { it > 0 }?.let { Date(it) }

        // listFiles returns null for a missing directory, which becomes an empty set; the set
        // makes each name lookup cheap.
        val naselFilesList = naselDir.listFiles()?.map { it.name }?.toHashSet() ?: emptySet()
        val promFilesList = promDir.listFiles()?.map { it.name }?.toHashSet() ?: emptySet()

        var linked = 0
        var cleared = 0

        // Население
        pokazDao.getPhotoInfoByCode(key).forEach { item ->
            val fileName = lastTime?.let { PhotoFiles.fileName(item.wcode, it) }
            if (fileName != null && fileName in naselFilesList) {
                val path = File(naselDir, fileName).absolutePath
                // Writing only when the path differs keeps linked equal to real changes, so a
                // second run reports zero.
                if (item.localFilePhoto != path) { pokazDao.updatePhotoPath(path, item.wcode); linked++ }
            } else {
                // Only a non-empty path whose file no longer exists is cleared; a path to another
                // existing file is left as is.
                if (item.localFilePhoto.isNotEmpty() && !File(item.localFilePhoto).exists()) { pokazDao.clearPhotoPath(item.wcode); cleared++ }
            }
        }

        // Промышленность
        promDao.getAddressByCode(key).forEach { item ->
            val fileName = lastTimeProm?.let { PhotoFiles.fileName(item.wcode, it) }
            if (fileName != null && fileName in promFilesList) {
                val path = File(promDir, fileName).absolutePath
                // Industrial rows are written through countByCodeAndWcode with the new path and
                // the wcode.
                if (item.localFilePhoto != path) { promDao.countByCodeAndWcode(path, item.wcode); linked++ }
            } else {
                // Clearing here passes an empty string as the path.
                if (item.localFilePhoto.isNotEmpty() && !File(item.localFilePhoto).exists()) { promDao.countByCodeAndWcode("", item.wcode); cleared++ }
            }
        }

        "Сверка фото с файлами завершена.\nНаселение + Пром\nПривязано: $linked\nОчищено (нет файла): $cleared"
    }
}
