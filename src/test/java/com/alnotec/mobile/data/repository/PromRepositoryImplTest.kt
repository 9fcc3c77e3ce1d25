package com.alnotec.mobile.data.repository

import android.app.Application
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.SendPrecheck
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromRepositoryImplTest {

    @Test
    fun loadSaveAndSendIndustrialReadings() = runBlocking {
        RepoFixture().use { f ->
            val repo = f.prom
            val steps = mutableListOf<String>()
            // Three rows arrive, and the step callback is called once per step, three times.
            assertEquals(ResultWrapper.Success(3), repo.fetchFromServer("0101") { steps += it })
            assertEquals(3, steps.size)
            assertEquals(3, repo.getFlatItems("0101", "").first().size)
            assertEquals(listOf(80011, 80012), repo.getFlatItems("0101", "aboncode = 900101").first().map { it.wcode })

            repo.saveReading(80011, 15900, "Петров А.С.")
            repo.updatePhotoPath(f.photo(true, "80011_05_06_25.jpg_").absolutePath, 80011)
            repo.saveReading(80012, 700, "Петров А.С.")
            assertEquals(listOf("reading|15900|1", "reading|700|1"), f.column("SELECT event_type || '|' || currcount || '|' || is_prom FROM tblPokazJournal ORDER BY id"))
            // Only 80011 has both a reading and a photo, and 80012 has a reading only.
            assertEquals(SendPrecheck(1, 1, 0), repo.getSendPrecheck("0101"))

            val labels = mutableListOf<String>()
            var done: Boolean? = null
            val sent = repo.sendReadings("0101", "Петров А.С.", { labels += it }, { labels += it }, { done = it })
            // One reading is reported sent although two were saved. 80011 ends with upload = 1,
            // and done is set to true.
            assertEquals(ResultWrapper.Success(1), sent)
            assertEquals(true, done)
            assertEquals(2, labels.size)
            assertEquals(SendPrecheck(0, 1, 0), repo.getSendPrecheck("0101"))
            assertEquals(listOf("1"), f.column("SELECT upload FROM tblProm WHERE wcode = 80011"))
        }
    }
}
