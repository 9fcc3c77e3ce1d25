package com.alnotec.mobile.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Сжимает фото до лимита размера файла (настраивается), на фоне,
 * на `Dispatchers.IO`.
 *
 * Поведение:
 *  - Перебираем качество/размер, пока не влезем в maxSizeKb. Если упёрлись
 *    в нижние пороги или в лимит попыток — сдаёмся с последним результатом
 *    (он может быть больше maxSizeKb).
 *  - Исходный файл перетирается только после того, как новый успешно
 *    записан. Если запись провалилась — оригинал цел.
 *  - Ориентация сохраняется через EXIF (BitmapFactory не применяет
 *    её автоматически, поэтому читаем EXIF сами и вручную крутим).
 */
object PhotoCompressor {

    private const val MIN_KB = 10                // абсолютный нижний пол (санитарный)
    private const val TRG_SIDE_INITIAL = 1600   // начальная большая сторона
    private const val TRG_SIDE_FLOOR = 800      // нижний пол большой стороны
    private const val QUALITY_INITIAL = 85      // начальное качество JPEG
    private const val QUALITY_FLOOR = 75        // нижний пол качества
    private const val QUALITY_STEP = 5

    suspend fun compressInPlace(
        maxSizeKb: Int,
        stamp: PhotoStamper.Stamp?,
        file: File,
    ): Long = withContext(Dispatchers.IO) {
        // maxSizeKb below 10 is raised to 10, so a value of 0 gives a 10240-byte limit. The log
        // lines still print the requested maxSizeKb.
        val effMaxKb     = if (maxSizeKb < MIN_KB) MIN_KB else maxSizeKb
        val effMaxBytes  = effMaxKb * 1024L
        val stampTag     = if (stamp != null) " +ватермарк" else ""
        val sw = AppLogger.startTimer("compress ${file.name} target=${maxSizeKb}КБ$stampTag", "PhotoCompress")
        val originalBytes = file.length()
        // The early return applies only without a stamp. With a stamp the photo is always
        // re-encoded so the watermark gets drawn, even if it already fits.
        if (stamp == null && originalBytes <= effMaxBytes) {
            AppLogger.endTimer("compress (уже укладывается)", sw, "PhotoCompress",
                "${originalBytes / 1024}КБ ≤ ${maxSizeKb}КБ")
            return@withContext originalBytes
        }

        // EXIF-ориентация — читаем один раз, потом вручную подкручиваем Bitmap.
        val rotateDeg = try {
            val exif = ExifInterface(file.absolutePath)
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90  -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) { 0 }

        // inSampleSize считаем из исходника — если оригинал 12мп, не грузим
        // всё в память полностью.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, opts)
        val srcSideMax = max(opts.outWidth, opts.outHeight)
        // On a bounds-decode failure outWidth and outHeight are -1, and the file is left
        // untouched.
        if (srcSideMax <= 0) {
            AppLogger.warn("Не удалось прочитать размеры ${file.name}", "PhotoCompress")
            return@withContext originalBytes
        }
        var sampleSize = 1
        // This doubles the sample size until the decoded long side is at most 3200, which is twice
        // the starting target. For example, 4032 px gives sampleSize 2 and about 2016 px in
        // memory.
        while (srcSideMax / sampleSize > TRG_SIDE_INITIAL * 2) {
            sampleSize *= 2
        }
        val decodeOpts = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val rawDecoded = BitmapFactory.decodeFile(file.absolutePath, decodeOpts) ?: run {
            AppLogger.warn("Не удалось декодировать ${file.name}", "PhotoCompress")
            return@withContext originalBytes
        }
        // Применяем ориентацию (EXIF → вручную). Иначе файл останется
        // повёрнутым.
        val decoded: Bitmap = if (rotateDeg != 0) {
            val m = Matrix().apply { postRotate(rotateDeg.toFloat()) }
            val rotated = Bitmap.createBitmap(
                rawDecoded, 0, 0, rawDecoded.width, rawDecoded.height, m, true
            )
            // createBitmap may hand back the same instance. Recycling it in that case would
            // destroy the bitmap still in use.
            if (rotated !== rawDecoded) rawDecoded.recycle()
            rotated
        } else rawDecoded

        // Используем дефолты дизайна как стартовые.
        var targetSide  = min(TRG_SIDE_INITIAL, max(decoded.width, decoded.height))
        var quality     = QUALITY_INITIAL
        var attempts    = 0
        val fmt         = Bitmap.CompressFormat.JPEG

        var bytes: ByteArray? = null
        while (true) {
            attempts++
            val scaled: Bitmap = if (max(decoded.width, decoded.height) <= targetSide) {
                decoded
            } else {
                val ratio = targetSide.toFloat() / max(decoded.width, decoded.height).toFloat()
                val w = (decoded.width  * ratio).toInt().coerceAtLeast(1)
                val h = (decoded.height * ratio).toInt().coerceAtLeast(1)
                Bitmap.createScaledBitmap(decoded, w, h, true)
            }
            val out = ByteArrayOutputStream()
            scaled.compress(fmt, quality, out)
            bytes = out.toByteArray()
            // Only scaled copies are freed, because decoded is reused by every attempt and by the
            // watermark.
            if (scaled !== decoded) scaled.recycle()

            val newKb = bytes.size / 1024
            AppLogger.debug(
                "try#$attempts: side=${targetSide} Q=${quality} → ${newKb}КБ",
                "PhotoCompress"
            )
            if (bytes.size <= effMaxBytes) break

            // Стратегия ужимания с дефолтными полами:
            //  1) на нечётных попытках снижаем качество до QUALITY_FLOOR
            //  2) иначе режем размер с шагом 0.85 до TRG_SIDE_FLOOR
            //  3) когда размер на полу — снова качество; оба на полу — сдаёмся
            if (attempts % 2 == 1 && quality > QUALITY_FLOOR) {
                quality = (quality - QUALITY_STEP).coerceAtLeast(QUALITY_FLOOR)
            } else if (targetSide > TRG_SIDE_FLOOR) {
                targetSide = (targetSide * 0.85).toInt().coerceAtLeast(TRG_SIDE_FLOOR)
            } else if (quality > QUALITY_FLOOR) {
                quality = (quality - QUALITY_STEP).coerceAtLeast(QUALITY_FLOOR)
            } else {
                break
            }
            // This is a backstop. With the current constants the floors end the loop first.
            if (attempts > 10) break
        }

        // Watermark — прямо в bytes, до записи. Рисуем на КОПИИ финального
        // размера; decoded освобождается уже после штампа.
        if (stamp != null) {
            // This repeats the scale of the final loop attempt, so the stamped image has the same
            // size and quality as the last try. The stamped result is not checked against
            // effMaxBytes again.
            val scale = if (max(decoded.width, decoded.height) <= targetSide) 1f
                else targetSide.toFloat() / max(decoded.width, decoded.height).toFloat()
            val w = (decoded.width  * scale).toInt().coerceAtLeast(1)
            val h = (decoded.height * scale).toInt().coerceAtLeast(1)
            // drawStamp needs a mutable ARGB_8888 bitmap, which is why a fresh one is created
            // instead of stamping decoded.
            val stamped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas  = android.graphics.Canvas(stamped)
            val paint   = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG or android.graphics.Paint.FILTER_BITMAP_FLAG or android.graphics.Paint.DITHER_FLAG)
            canvas.drawBitmap(decoded, null, android.graphics.RectF(0f, 0f, w.toFloat(), h.toFloat()), paint)
            try {
                PhotoStamper.drawStamp(stamped, stamp)
                val stampedOut = ByteArrayOutputStream()
                stamped.compress(fmt, quality, stampedOut)
                bytes = stampedOut.toByteArray()
                AppLogger.debug(
                    "watermark: side=${targetSide} Q=${quality} → ${bytes.size / 1024}КБ",
                    "PhotoCompress"
                )
            } catch (e: Throwable) {
                AppLogger.warn("watermark не нанесён: ${e.message}", "PhotoCompress")
            } finally {
                stamped.recycle()
            }
        }
        // decoded is freed only here, because drawBitmap above still reads from it.
        decoded.recycle()

        // The loop always runs at least once, so bytes is set. The elvis is only a fallback.
        val finalBytes = bytes ?: return@withContext originalBytes

        // Атомарная запись: если что-то пошло не так — оригинал остаётся.
        if (!file.writeAtomically { out -> out.write(finalBytes) }) {
            AppLogger.warn("compress: атомарная запись не удалась — оставлен оригинал ${file.name}", "PhotoCompress")
            return@withContext originalBytes
        }
        AppLogger.endTimer("compress", sw, "PhotoCompress",
            "было=${originalBytes / 1024}КБ стало=${finalBytes.size / 1024}КБ (${attempts} итер.)")
        // Returns the new file size in bytes. Every early exit returns the original length
        // instead.
        return@withContext finalBytes.size.toLong()
    }
}
