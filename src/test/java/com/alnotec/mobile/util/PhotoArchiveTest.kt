/*
 * Writes photos of two periods and an unrelated file into SPRN/Nasel, then runs
 * PhotoArchive.archivePhotos with a predicate that keeps the new period. It checks that only the
 * other period's photo moved into arch, under a folder named by month and two-digit year.
 */
package com.alnotec.mobile.util

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoArchiveTest {
    @Test
    fun photosOfOtherPeriodsMoveToTheirArchiveFolder() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val nasel = File(context.getExternalFilesDir(null), "SPRN/Nasel").apply { mkdirs() }
        // fileName joins the code, day, month and two-digit year with underscores and adds the
        // .jpg_ ending.
        val march = PhotoFiles.fileName(17, GregorianCalendar(2024, Calendar.MARCH, 31).time)
        val april = PhotoFiles.fileName(18, GregorianCalendar(2024, Calendar.APRIL, 2).time)
        assertEquals("17_31_03_24.jpg_", march)
        listOf(march, april, "notes.txt").forEach { File(nasel, it).writeText("x") }

        // As ClearPrevPeriodUseCase calls it for the new period 04_24.
        val moved = PhotoArchive.archivePhotos(context) { key -> !key.contains("04_24") }

        assertEquals(1, moved)
        assertTrue(File(nasel, "arch/03_24/$march").isFile)
        // The April photo and notes.txt stay in place; arch is the only new entry.
        assertEquals(setOf(april, "notes.txt", "arch"), nasel.list()!!.toSet())
    }
}
