/*
 * Shrinks JPEG photos in the app's external SPRN/Nasel and SPRN/Prom folders on the IO dispatcher
 * and returns counts in a Report. It reads the size target from settings and finds the user's code
 * through the auth repository. From that code it gets the latest reading timestamp from the DAO
 * and turns it into a month_year key that limits which files are taken. Without that key every
 * JPEG in both folders is taken. Each listed file is then checked for cancellation, reported to
 * the progress callback and compressed in place if it is larger than the target.
 */
package com.alnotec.mobile.domain.usecase

import android.content.Context
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.PhotoCompressor
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

// ─── Сжатие фото периода ─────────────────────────────────────────────────────

/**
 * Сжимает фотографии Nasel/ и Prom/ за период последней записи показаний
 * пользователя (если период не определён — все фото).
 *
 * Папки — `SPRN/Nasel` и `SPRN/Prom` во внешнем каталоге файлов приложения.
 * Учитывает уже сжатые файлы (skip если `length() <= targetBytes`).
 */
class CompressPeriodPhotosUseCase(
    private val context: Context,
    private val authRepository: AuthRepository,
    private val settings: SettingsRepository,
    private val pokazDao: PokazDao,
) {

    /**
     * Прогресс-функция: вызывается для каждого файла перед его обработкой.
     * Параметры: (current, total, currentName).
     */
    suspend fun execute(
        progressCallback: suspend (current: Int, total: Int, name: String) -> Unit,
    ): Report = withContext(Dispatchers.IO) {
        val tag = "Сжатие фото"
        // A failing settings flow falls back to 150 KB; here the flow's first value is otherwise
        // used as is.
        val targetKb = runCatching { settings.photoTargetKbFlow.first() }.getOrDefault(150)

        // Находим период для сжатия: месяц_год из последней записи показаний пользователя
        val userInfo = runCatching { authRepository.getUserInfo() }.getOrNull()
        val fsbdv = userInfo?.fsbdvcode.orEmpty()
        val latestTimestamp = if (fsbdv.isNotBlank()) {
            runCatching { pokazDao.getLatestPeriodTimestamp(fsbdv) }.getOrNull()
        } else null

        // A timestamp in March 2024 gives "03_24"; Calendar uses the device's default time zone,
        // so the month can differ near a month boundary.
        val currentPeriodKey: String? = if (latestTimestamp != null && latestTimestamp > 0L) {
            val cal = Calendar.getInstance(); cal.time = Date(latestTimestamp)
            val mm = String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1)
            val yy = String.format(Locale.US, "%02d", cal.get(Calendar.YEAR) % 100)
            "${mm}_${yy}"
        } else null

        // For example, 150 KB gives 153600 bytes, the limit at or under which files are left
        // alone.
        val targetBytes = targetKb * 1024L
        val workFiles: MutableList<File> = mutableListOf()

        // Groups 1 and 2 are the two-digit pair before ".jpg", so "123_05_03_24.jpg" or
        // "123_05_03_24.jpg_" yields key "03_24".
        val namePattern = Regex("""^\d+_\d{2}_(\d{2})_(\d{2})\.jpg_?$""")
        for (folder in listOf("Nasel", "Prom")) {
            val dir = File(context.getExternalFilesDir(null), "SPRN/$folder")
            if (!dir.exists() || !dir.isDirectory) continue
            // A null listing (an I/O error) contributes no files from that folder.
            dir.listFiles()?.forEach { f ->
                if (!f.isFile) return@forEach
                val low = f.name.lowercase()
                val isJpg = low.endsWith(".jpg") || low.endsWith(".jpg_")
                if (!isJpg) return@forEach
                // Фильтр по периоду если период определён
                if (currentPeriodKey != null) {
                    val m = namePattern.find(f.name)
                    // Names that do not match the pattern are kept whatever the period, so they
                    // are always candidates.
                    if (m == null) { workFiles += f; return@forEach }
                    val periodKey = "${m.groupValues[1]}_${m.groupValues[2]}"
                    if (periodKey != currentPeriodKey) return@forEach
                }
                workFiles += f
            }
        }

        val total = workFiles.size
        AppLogger.info("Сжатие фото: старт", tag, "файлов" to total, "target" to "${targetKb}КБ", "period" to (currentPeriodKey ?: "—"))

        var processed = 0
        var skipped = 0
        var failed = 0
        var totalSavedBytes = 0L

        workFiles.forEachIndexed { idx, f ->
            currentCoroutineContext().ensureActive()
            // The callback runs before the size check, so skipped files are reported too; current
            // is 1-based and reaches total on the last file.
            progressCallback(idx + 1, total, f.name)
            val sizeBefore = f.length()
            if (sizeBefore <= targetBytes) { skipped++; return@forEachIndexed }
            try {
                val sizeAfter = PhotoCompressor.compressInPlace(targetKb, null, f).toLong()
                // The compressor's return value is compared as a byte count against the size
                // before, and only a real reduction counts as processed.
                if (sizeAfter < sizeBefore) {
                    totalSavedBytes += (sizeBefore - sizeAfter)
                    processed++
                } else {
                    skipped++  // компрессор не уменьшил размер
                }
            } catch (e: Exception) {
                AppLogger.error("Сжатие фото: ошибка ${f.name}", tag, e)
                failed++
            }
        }

        AppLogger.info("Сжатие фото: готово", tag,
            "сжато" to processed, "пропущено" to skipped, "ошибок" to failed,
            "экономия" to "${totalSavedBytes / 1024}КБ")

        Report(
            processed = processed, skipped = skipped, failed = failed,
            savedBytes = totalSavedBytes, targetKb = targetKb,
        )
    }

    /**
     * Here processed counts files that shrank, skipped counts files at or under the target plus
     * files that did not shrink, and savedBytes is the sum of the reductions.
     */
    data class Report(
        val processed: Int,
        val skipped: Int,
        val failed: Int,
        val savedBytes: Long,
        val targetKb: Int,
    )
}
