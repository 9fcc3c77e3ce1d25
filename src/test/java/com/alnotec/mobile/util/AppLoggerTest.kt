/*
 * Checks AppLogger's file handling with logDir pointed at a temporary folder. The first test
 * covers which calls write to action.log, bgaction.log and error.log, and how archiveLogs moves
 * those files into an arch subfolder. The second covers how an oversized file is cut down. logDir
 * is global, so it is reset after each test.
 */
package com.alnotec.mobile.util

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLoggerTest {
    @get:Rule val tmp = TemporaryFolder()

    @After fun tearDown() { AppLogger.logDir = null }

    @Test
    fun linesGoToTheirFilesAndArchiveEmptiesThem() {
        val dir = tmp.newFolder("logs")
        AppLogger.logDir = dir
        // info writes "I [tag] message" with each pair appended as key=value.
        AppLogger.info("старт", "Система", "dir" to "x")
        AppLogger.log("расписание включено", tag = "Резерв-БД")
        val t0 = AppLogger.start("Загрузка", "Проверки")
        // fail takes the time from start and writes its line with the reason to error.log.
        AppLogger.fail("Загрузка", t0, "Проверки", "HTTP 500")
        AppLogger.debug("шум", "PhotoCompress")

        val action = File(dir, "action.log").readLines()
        // Only the info and start lines reach action.log; log, fail and debug add nothing here.
        assertEquals(2, action.size)
        assertTrue(action[0].endsWith("I [Система] старт | dir=x"))
        assertTrue(action[1].contains("▶ Загрузка"))
        assertTrue(File(dir, "bgaction.log").readText().contains("[Резерв-БД] расписание включено"))
        val errors = File(dir, "error.log").readLines()
        assertEquals(1, errors.size)
        assertTrue(errors[0].contains("E [Проверки] ✖ Загрузка — HTTP 500"))

        // archiveLogs returns how many files it moved: three. The live files are gone afterwards,
        // so a second call moves none and returns 0.
        assertEquals(3, AppLogger.archiveLogs())
        assertFalse(File(dir, "action.log").exists())
        // arch holds a single entry, the folder of this run, which contains all three files.
        val archived = File(dir, "arch").listFiles()!!.single()
        assertEquals(setOf("action.log", "bgaction.log", "error.log"), archived.list()!!.toSet())
        assertEquals(0, AppLogger.archiveLogs())
    }

    @Test
    fun oversizedFileKeepsItsNewestHalf() {
        val dir = tmp.newFolder("logs")
        AppLogger.logDir = dir
        val file = File(dir, "action.log")
        // 20,000 lines of 61 bytes each (60 characters plus newline) make about 1.2 MB before the
        // next write.
        file.writeText((1..20_000).joinToString("\n", postfix = "\n") { "old line $it ".padEnd(60, '.') })
        AppLogger.info("новая", "Система")
        assertTrue(file.length() <= AppLogger.MAX_FILE_BYTES)
        val lines = file.readLines()
        assertFalse(lines.any { it.startsWith("old line 1 ") })
        assertTrue(lines.last().endsWith("[Система] новая"))
    }
}
