/*
 * Every public method ends in the private write. It formats the message, sends it to logcat at the
 * chosen level and, unless the level is debug or logDir is null, appends a timestamped line to one
 * of three files under a shared lock. Most public names are aliases that differ only in level and
 * in whether they accept extras. The timing methods return a start time in milliseconds that the
 * caller passes back so the finishing line can report the elapsed time. archiveLogs takes the same
 * lock, so no line is appended while files are being moved.
 */
package com.alnotec.mobile.util

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Журнал приложения.
 *
 * Строки пишутся в logcat и в три файла папки [logDir] (её задаёт MainActivity):
 * - `error.log` — ошибки (error/fail/failure/httpError);
 * - `bgaction.log` — прочие строки фоновых задач (категории воркеров и их расписаний);
 * - `action.log` — все остальные строки.
 * Отладочные строки ([debug]) идут только в logcat.
 * Файл больше [MAX_FILE_BYTES] урезается до последней половины строк.
 * [archiveLogs] переносит текущие файлы в `arch/<дата>` (смена периода).
 */
object AppLogger {
    const val ACTION_LOG = "action.log"
    const val BG_ACTION_LOG = "bgaction.log"
    const val ERROR_LOG = "error.log"
    /**
     * 1024 × 1024 = 1,048,576 bytes, checked after each append.
     */
    const val MAX_FILE_BYTES = 1024L * 1024L

    /** Категории фоновых задач: их строки (кроме ошибок) идут в bgaction.log. */
    private val BACKGROUND_CATEGORIES = setOf(
        "Авто-синх", "Автообновление", "Авто-обновление", "Журнал-синх", "Неуд-отправки",
        "Резерв-БД", "Резерв-фото", "Резерв-логов", "Резерв-копия",
    )

    /** Папка логов; null — пишем только в logcat. */
    @Volatile
    var logDir: File? = null

    /**
     * Guards file appends, trimming and archiving; logcat output is written outside it.
     */
    private val lock = Any()

    private enum class Level(val letter: String) { DEBUG("D"), INFO("I"), WARN("W"), ERROR("E") }

    // ── простые строки ──────────────────────────────────────────────

    fun info(message: String, category: String, vararg extras: Pair<String, Any?>) =
        write(Level.INFO, category, message, extras)

    fun i(message: String, tag: String, vararg extras: Pair<String, Any?>) = info(message, tag, *extras)

    fun log(message: String, tag: String) = info(message, tag)

    fun event(message: String, category: String, vararg extras: Pair<String, Any?>) = info(message, category, *extras)

    fun debug(message: String, tag: String) = write(Level.DEBUG, tag, message, emptyArray())

    /**
     * For file routing, warnings are not errors, so they go to action.log or bgaction.log and
     * never to error.log; warning and report below are aliases.
     */
    fun warn(message: String, tag: String) = write(Level.WARN, tag, message, emptyArray())

    fun warning(message: String, category: String) = warn(message, category)

    fun report(message: String, category: String) = warn(message, category)

    fun error(message: String, category: String, error: Throwable? = null) =
        write(Level.ERROR, category, message, emptyArray(), error)

    fun e(message: String, tag: String, throwable: Throwable?) = error(message, tag, throwable)

    /**
     * A null or blank body is omitted; otherwise at most its first 500 characters follow a dash.
     * Code 500 with body "oops" on endpoint /x logs "HTTP 500 /x — oops".
     */
    fun httpError(endpoint: String, code: Int, body: String?, tag: String) =
        error("HTTP $code $endpoint${body?.takeIf { it.isNotBlank() }?.let { " — ${it.take(500)}" } ?: ""}", tag)

    // ── операции с замером времени (токен — время старта в мс) ───────

    fun start(name: String, tag: String, vararg extras: Pair<String, Any?>): Long {
        // Logs the start at INFO and returns the current time, which the caller keeps and passes
        // to complete, fail, success or failure.
        info("▶ $name", tag, *extras)
        return System.currentTimeMillis()
    }

    fun complete(name: String, started: Long, tag: String, details: String) =
        info("✔ $name — $details (${elapsed(started)} мс)", tag)

    fun fail(name: String, started: Long, tag: String, reason: String) =
        error("✖ $name — $reason (${elapsed(started)} мс)", tag)

    fun success(name: String, started: Long, tag: String, vararg extras: Pair<String, Any?>) =
        info("✔ $name (${elapsed(started)} мс)", tag, *extras)

    /**
     * Calls write directly because error() takes no extras; a null message leaves nothing after
     * the dash.
     */
    fun failure(name: String, started: Long, tag: String, message: String?, vararg extras: Pair<String, Any?>) =
        write(Level.ERROR, tag, "✖ $name — ${message ?: ""} (${elapsed(started)} мс)", extras)

    fun startOperation(name: String, tag: String): Long = start(name, tag)

    fun endOperation(name: String, started: Long, tag: String, details: String) = complete(name, started, tag, details)

    fun finishOperation(name: String, started: Long, tag: String, details: String) = complete(name, started, tag, details)

    fun failOperation(name: String, started: Long, tag: String, reason: String) = fail(name, started, tag, reason)

    /**
     * The start line is debug-only, so it reaches logcat but not the files, while endTimer logs
     * its result at INFO.
     */
    fun startTimer(name: String, tag: String): Long {
        debug("⏱ $name", tag)
        return System.currentTimeMillis()
    }

    fun endTimer(name: String, started: Long, tag: String, details: String) = complete(name, started, tag, details)

    /**
     * Wall-clock difference in ms: a token of 1000 read at 1250 gives 250.
     */
    private fun elapsed(started: Long) = System.currentTimeMillis() - started

    // ── архив ────────────────────────────────────────────────────────

    /**
     * Переносит непустые файлы логов в `logDir/arch/<yyyy-MM-dd_HH-mm-ss>/`.
     * Возвращает число перенесённых файлов.
     */
    fun archiveLogs(): Int {
        val dir = logDir ?: return 0
        synchronized(lock) {
            val files = listOf(ACTION_LOG, BG_ACTION_LOG, ERROR_LOG)
                .map { File(dir, it) }
                .filter { it.isFile && it.length() > 0L }
            if (files.isEmpty()) return 0
            val stamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
            val archDir = File(dir, "arch/$stamp")
            if (!archDir.exists() && !archDir.mkdirs()) return 0
            var moved = 0
            for (file in files) {
                val target = File(archDir, file.name)
                // Rename is tried first. If it fails, the file is copied over any existing target
                // and then deleted, and the file counts as moved when that block throws nothing.
                val ok = file.renameTo(target) || runCatching {
                    file.copyTo(target, overwrite = true); file.delete()
                }.isSuccess
                if (ok) moved++
            }
            return moved
        }
    }

    // ── запись ───────────────────────────────────────────────────────

    private fun write(
        level: Level,
        category: String,
        message: String,
        extras: Array<out Pair<String, Any?>>,
        throwable: Throwable? = null,
    ) {
        // With extras a=1 and b=null and an IOException "boom", the text is "msg | a=1, b=null |
        // IOException: boom".
        val text = buildString {
            append(message)
            if (extras.isNotEmpty()) {
                append(" | ")
                append(extras.joinToString(", ") { (k, v) -> "$k=$v" })
            }
            if (throwable != null) append(" | ").append(throwable.javaClass.simpleName).append(": ").append(throwable.message)
        }
        when (level) {
            Level.DEBUG -> Log.d(category, text)
            Level.INFO -> Log.i(category, text)
            Level.WARN -> Log.w(category, text)
            // Only logcat gets the throwable itself, with its stack trace; the file line keeps
            // just the class name and message from the text above.
            Level.ERROR -> Log.e(category, text, throwable)
        }
        if (level == Level.DEBUG) return
        val dir = logDir ?: return
        // Level is checked before category, so an error from a background category still goes to
        // error.log.
        val fileName = when {
            level == Level.ERROR -> ERROR_LOG
            category in BACKGROUND_CATEGORIES -> BG_ACTION_LOG
            else -> ACTION_LOG
        }
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        val line = "$time ${level.letter} [$category] $text\n"
        synchronized(lock) {
            try {
                if (!dir.exists()) dir.mkdirs()
                val file = File(dir, fileName)
                file.appendText(line)
                if (file.length() > MAX_FILE_BYTES) trim(file)
            } catch (e: Exception) {
                // Write failures are only reported to logcat and never reach the caller.
                Log.w("AppLogger", "log write failed: ${e.message}")
            }
        }
    }

    /** Оставляет последнюю половину строк файла. */
    private fun trim(file: File) {
        val lines = file.readLines()
        // Drops the first half of the lines. 10 lines keep the last 5, and a single line is kept
        // because 1 / 2 is 0. The trailing newline lets the next append start on its own line.
        file.writeText(lines.drop(lines.size / 2).joinToString("\n", postfix = "\n"))
    }
}
