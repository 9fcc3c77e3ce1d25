package com.alnotec.mobile.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import kotlin.math.min

// ═══════════════════════════════════════════════════════════════
// Ватермарк на фото: бейдж со строками штампа и текущей датой.
// ═══════════════════════════════════════════════════════════════
object PhotoStamper {

    /** Параметры штампа: строки, которые рисуются внутри bitmap'а. */
    data class Stamp(val lines: List<String>)

    /**
     * Рисует бейдж-ватермарк в левом верхнем углу bitmap'а.
     * Размер шрифта подобран под меньшую сторону: если фото 4032×3024, шрифт
     * крупнее, чем на 1280×960. Жёлтый текст на полупрозрачной тёмной плашке.
     *
     * Bitmap должен быть mutable (ARGB_8888).
     */
    fun drawStamp(bitmap: Bitmap, stamp: Stamp) {
        val now = java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", java.util.Locale.US)
            .format(java.util.Date())
        /**
         * The timestamp is always the last line, so lines is never empty and maxOf below cannot
         * throw. Locale.US keeps the digits ASCII, and the time is in the device's default time
         * zone.
         */
        val lines = stamp.lines + now

        val canvas = Canvas(bitmap)
        val side   = min(bitmap.width, bitmap.height)
        /**
         * The text size is 3.6% of the shorter side, clamped to 18–72. A 3024 side gives 108.9,
         * clamped to 72. A 960 side gives 34.56, and a 400 side gives 14.4, raised to 18.
         */
        val txtSz  = (side * 0.036f).coerceIn(18f, 72f)
        val pad    = txtSz * 0.5f
        val line   = txtSz * 0.35f
        val margin = txtSz * 0.6f

        val txtPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color       = Color.YELLOW
            textSize    = txtSz
            typeface    = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            isSubpixelText = true
        }
        val fm    = txtPaint.fontMetrics
        val lineH = fm.descent - fm.ascent
        val width = lines.maxOf { l -> txtPaint.measureText(l) }

        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(140, 0, 0, 0)
        }
        val rect = RectF(
            margin,
            margin,
            margin + pad * 2 + width,
            margin + pad * 2 + lineH * lines.size + line * (lines.size - 1),
        )
        canvas.drawRoundRect(rect, txtSz * 0.3f, txtSz * 0.3f, bgPaint)

        /**
         * ascent is negative, so this puts the first line's top exactly pad below the rectangle's
         * top.
         */
        var y = rect.top + pad - fm.ascent
        for (l in lines) {
            canvas.drawText(l, rect.left + pad, y, txtPaint)
            y += lineH + line
        }
    }
}
