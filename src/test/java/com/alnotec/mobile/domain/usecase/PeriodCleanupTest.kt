/*
 * Runs ClearPrevPeriodUseCase after a population sync. Before the call there is one photo named
 * for the current period, one named for period 01_20, and one log entry. The test expects the call
 * to return 1, the current photo to stay, the older photo to move under arch/01_20 in its own
 * folder, and the action log to move into the single folder under logs/arch.
 */
package com.alnotec.mobile.domain.usecase

import android.app.Application
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.util.AppLogger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On a new period the last period's photos and the logs go to their archives; this period's stay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PeriodCleanupTest {
    @After
    fun noLogs() {
        // AppLogger.logDir is global state, so it is reset after each test; otherwise later tests
        // would keep writing into this test's folder.
        AppLogger.logDir = null
    }

    @Test
    fun newPeriodArchivesOldPhotosAndLogs() = runBlocking {
        RepoFixture().use { f ->
            f.nasel.syncPopulation("0101") { _, _ -> }
            val period = f.db.pokazDao().getPeriodByCode("0101")!!
            // The period timestamp is formatted as MM_yy in UTC; a period in May 2025, for
            // example, gives 05_25. The kept photo's name carries that suffix, so it counts as
            // belonging to the current period.
            val current = SimpleDateFormat("MM_yy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(period))
            val kept = f.photo(isProm = false, name = "70011_05_$current.jpg_")
            val old = f.photo(isProm = true, name = "80011_05_01_20.jpg_")
            val logs = f.context.getExternalFilesDir("logs")!!
            AppLogger.logDir = logs
            AppLogger.info("До смены периода", "Тест")

            val clear = ClearPrevPeriodUseCase(f.context, f.db.pokazDao(), f.db.pokazHistoryDao(), f.db.pokazJournalDao(), f.settings)
            assertEquals(1, clear.execute("0101"))

            assertTrue(kept.exists())
            assertTrue(File(old.parentFile, "arch/01_20/${old.name}").exists() && !old.exists())
            val archived = File(logs, "arch").listFiles()!!.single()
            assertTrue(File(archived, AppLogger.ACTION_LOG).readText().contains("До смены периода"))
        }
    }
}
