/*
 * Checks that merging readings from the uploaded reserve restores readings lost on the device
 * without overwriting newer ones. The test saves two readings, uploads the database as the
 * reserve, wipes one reading and updates the other, then runs the merge use case.
 */
package com.alnotec.mobile.data.repository

import android.app.Application
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.usecase.MergeReadingsFromServerUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MergeReadingsFromServerTest {

    @Test
    fun readingsLostLocallyComeBackFromTheReserveAndNewerOnesStay() = runBlocking {
        RepoFixture(inMemory = false).use { f ->
            f.nasel.syncPopulation("0101") { _, _ -> }
            f.nasel.saveReading(70011, 350, "Петров А.С.")
            f.nasel.saveReading(70012, 530, "Петров А.С.")
            val sync = SyncRepositoryImpl(f.context, f.stand.api, f.db, f.db.proverkaDao())
            assertTrue(sync.uploadDatabase("0101", "резерв") is ResultWrapper.Success)

            // Sets 70011 back to -1 to stand for a reading lost after the reserve upload. 70012
            // then gets a newer value, 600.
            f.db.openHelper.writableDatabase.execSQL("UPDATE tblPokaz SET new_currcount = -1 WHERE wcode = 70011")
            f.nasel.saveReading(70012, 600, "Петров А.С.")

            val out = MergeReadingsFromServerUseCase(f.db, sync).execute("0101") as MergeReadingsFromServerUseCase.Outcome.Success
            // The reserve holds two readings, but only 70011 is restored. 70012 keeps 600 rather
            // than the reserved 530.
            assertEquals(MergeReadingsFromServerUseCase.Result(restoredCount = 1, reserveCount = 2), out.stats)
            assertEquals(listOf("70011|350", "70012|600"), f.column("SELECT wcode || '|' || new_currcount FROM tblPokaz WHERE new_currcount >= 0 ORDER BY wcode"))
        }
    }
}
