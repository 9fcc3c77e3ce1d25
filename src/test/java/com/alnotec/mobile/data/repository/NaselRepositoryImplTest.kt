package com.alnotec.mobile.data.repository

import android.app.Application
import com.alnotec.mobile.data.mapper.parseServerDate
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.SendEvent
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.repository.NaselRowKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NaselRepositoryImplTest {

    @Test
    fun loadedSubdivisionPagesAndSavedReadingIsJournalled() = runBlocking {
        RepoFixture().use { f ->
            val repo = f.nasel
            // The load reports 4 rows and also fills the reasons table with ids 1 to 4.
            assertEquals(ResultWrapper.Success(4), repo.syncPopulation("0101") { _, _ -> })
            assertEquals(listOf("1", "2", "3", "4"), f.column("SELECT idreason FROM tblReason ORDER BY idreason"))

            // Subscriber 10001 has two meters, so its rows are (10001, 70011) and (10001, 70012).
            val all = repo.pageKeys("0101", "", 10, 0).first()
            assertEquals(4, all.size)
            // With 4 rows in total, a page of size 3 starting at offset 3 holds 1 row.
            assertEquals(1, repo.pageKeys("0101", "", 3, 3).first().size)
            assertEquals(listOf(NaselRowKey(10001, 70012)), repo.pageKeys("0101", "p.wcode = 70012", 10, 0).first())
            assertEquals(2, repo.pageKeys("0101", "v.conscode = 10001", 10, 0).first().size)
            // In these two cases, a filter on p. columns gives an inner JOIN, and a filter on v.
            // columns keeps LEFT JOIN.
            assertEquals("JOIN", NaselRepositoryImpl.joinKeyword("p.upload = 0"))
            assertEquals("LEFT JOIN", NaselRepositoryImpl.joinKeyword("v.gday = 20"))

            assertEquals(setOf(10001, 10002), repo.vedomostsById(listOf(10001, 10002)).keys)
            assertEquals(345, repo.pokazById(listOf(70011)).getValue(70011).maxCurrcount)
            // The pair for subscriber 10001 moves from 2 to 0 to 2 to 1 once one of its two meters
            // gets a reading.
            assertEquals(2 to 0, repo.labelsById(listOf(10001)).getValue(10001))

            repo.saveReading(70011, 350, "Петров А.С.")
            assertEquals(2 to 1, repo.labelsById(listOf(10001)).getValue(10001))
            assertEquals(350, repo.pokazById(listOf(70011)).getValue(70011).newCurrcount)
            assertEquals(listOf("reading|350|Петров А.С.|0"), f.column("SELECT event_type || '|' || currcount || '|' || curruser || '|' || is_prom FROM tblPokazJournal"))
            assertEquals(listOf("70011|350"), f.column("SELECT wcode || '|' || currcount FROM tblPokazHistory"))
        }
    }

    /** A server stamp in UTC with six fraction digits keeps its zone and its milliseconds. */
    @Test
    fun utcStampWithMicrosecondsIsReadInUtc() {
        // The six fraction digits are cut to milliseconds (.123), and the Z keeps the stamp in
        // UTC.
        assertEquals(1748766030123L, "2025-06-01T08:20:30.123456Z".parseServerDate()?.time)
    }

    @Test
    fun precheckCountsAndSendGoThroughTheStandIn() = runBlocking {
        RepoFixture().use { f ->
            val repo = f.nasel
            repo.syncPopulation("0101") { _, _ -> }
            repo.saveReading(70011, 350, "Петров А.С.")
            repo.updatePhotoPath(f.photo(false, "70011_05_06_25.jpg_").absolutePath, 70011)
            repo.saveReading(70012, 530, "Петров А.С.")
            // 70021 gets a photo but no reading. The precheck counts below depend on this mix, and
            // the conscode 10001 filter drops it from the third count.
            repo.updatePhotoPath(f.photo(false, "70021_05_06_25.jpg_").absolutePath, 70021)

            assertEquals(SendPrecheck(1, 1, 1), repo.sendPrecheck("0101", ""))
            assertEquals(SendPrecheck(1, 1, 0), repo.sendPrecheck("0101", "v.conscode = 10001"))

            val events = mutableListOf<SendEvent>()
            var progress = listOf<Int>()
            // The progress callback's last call gives (1, 0, 1, 1), and one reading is reported
            // sent.
            val result = repo.sendReadings("0101", "Петров А.С.", "", { s, e, c, t -> progress = listOf(s, e, c, t) }, { events += it })
            assertEquals(ResultWrapper.Success(1), result)
            assertEquals(listOf(1, 0, 1, 1), progress)
            assertTrue(events.isNotEmpty())

            // The server holds the reading and the photo; the row is marked sent with its remote path.
            val onServer = f.stand.api.getPokazNew("0101").body()!!.data!!.single { it.wcode == 70011 }
            assertEquals(350, onServer.newCurrcountSafe())
            assertEquals(listOf("1|1|${onServer.remoteFilePhoto}"), f.column("SELECT upload || '|' || photo_upload || '|' || remote_file_photo FROM tblPokaz WHERE wcode = 70011"))
            // After the send, the first precheck count falls from 1 to 0 while the other two stay.
            assertEquals(SendPrecheck(0, 1, 1), repo.sendPrecheck("0101", ""))
        }
    }
}
