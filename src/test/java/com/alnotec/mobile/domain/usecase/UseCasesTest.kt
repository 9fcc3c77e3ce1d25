/*
 * Runs domain use cases end to end on RepoFixture. The tests cover a full sync that fills every
 * table, downloading and linking population photos, restoring readings from the journal, clearing
 * an earlier period's events, and checking for and downloading an app update. Each test builds the
 * repositories or use cases it needs on top of the fixture's shared StandIn API and database. Two
 * of the tests start with a population sync so that meters and a period exist.
 */
package com.alnotec.mobile.domain.usecase

import android.app.Application
import com.alnotec.mobile.data.repository.AuthRepositoryImpl
import com.alnotec.mobile.data.repository.NePlatKvitRepositoryImpl
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.data.repository.SyncRepositoryImpl
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.util.PhotoFiles
import java.io.File
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UseCasesTest {

    @Test
    fun fullSyncFillsEveryTableInOrder() = runBlocking {
        RepoFixture().use { f ->
            val sync = SyncRepositoryImpl(f.context, f.stand.api, f.db, f.db.proverkaDao())
            val useCase = SyncDataUseCase(f.nasel, f.prom, NePlatKvitRepositoryImpl(f.stand.api, f.db.nePlatKvitDao()), sync)
            val stages = mutableListOf<String>()
            // The callback records a stage only when it differs from the last one recorded, so
            // repeated progress calls within one stage collapse into a single entry.
            assertEquals(ResultWrapper.Success(Unit), useCase.syncAll("0101") { stage, _ -> if (stages.lastOrNull() != stage) stages += stage })
            // Only the four named stages are compared, so other stage names may appear between
            // them; these four must still come in this order.
            assertEquals(listOf("Население", "Промышленные", "Неплательщики", "Свод СП"), stages.filter { it in setOf("Население", "Промышленные", "Неплательщики", "Свод СП") })
            for (table in listOf("tblVedomost", "tblPokaz", "tblProm", "tblNePlatKvit", "tblProverka", "tblReason")) {
                assertTrue(table, f.column("SELECT COUNT(*) FROM $table").single().toInt() > 0)
            }
        }
    }

    @Test
    fun photosOnTheServerAreFetchedAndLinkedToTheirMeters() = runBlocking {
        RepoFixture().use { f ->
            f.nasel.syncPopulation("0101") { _, _ -> }
            val jpeg = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70, -1, -39)
            // Only two of the meters get a photo on the server.
            for (wcode in listOf(70011, 70021)) {
                f.stand.api.uploadPhoto(
                    MultipartBody.Part.createFormData("file", "${wcode}_05_06_25.jpg_", jpeg.toRequestBody("image/jpeg".toMediaType())),
                    null, "$wcode".toRequestBody("text/plain".toMediaType())
                )
            }
            val progress = mutableListOf<Int>()
            val result = DownloadPhotosUseCase(f.context, f.stand.api, f.db.pokazDao(), f.settings).execute("0101") { done, _, _ -> progress += done }
            assertTrue(result.message, result.success)
            assertEquals(2, result.received)
            // Of the four meters counted in total, two have a server photo and two do not, so
            // received and notOnServer are both 2. The last progress value equals the received
            // count.
            assertEquals(2, result.notOnServer)
            assertEquals(4, result.total)
            assertEquals(2, progress.last())
            val meter = f.nasel.pokazById(listOf(70011)).getValue(70011)
            // The expected path is built from the meter's own period, so the downloaded file must
            // land under the name PhotoFiles.fileName gives for that period.
            val file = File(f.photos.getPhotoDirectory(false), PhotoFiles.fileName(70011, meter.period))
            assertEquals(file.absolutePath, meter.localFilePhoto)
            assertTrue(file.readBytes().contentEquals(jpeg))
        }
    }

    @Test
    fun readingsComeBackFromTheJournalAndAPeriodChangeClearsOldEventsOnce() = runBlocking {
        RepoFixture().use { f ->
            f.nasel.syncPopulation("0101") { _, _ -> }
            f.nasel.saveReading(70011, 350, "Петров А.С.")
            // Writing -1 straight into new_currcount leaves a value that RepairReadingsUseCase
            // restores from the journal, where the 350 saved above is still recorded.
            f.db.openHelper.writableDatabase.execSQL("UPDATE tblPokaz SET new_currcount = -1 WHERE wcode = 70011")
            val repair = RepairReadingsUseCase(f.db.pokazDao(), f.db.pokazJournalDao())
            assertEquals("Население. Восстановлено показаний: 1", repair.execute())
            assertEquals(350, f.nasel.pokazById(listOf(70011)).getValue(70011).newCurrcount)

            // An event of an earlier period goes with the change of period; this one stays.
            f.db.openHelper.writableDatabase.execSQL(
                "INSERT INTO tblPokazJournal (fsbdvcode, is_prom, conscode, wcode, event_type, currcount, prevcount, idreason, photo_name, curruser, event_time, period, synced) " +
                    "VALUES ('0101', 0, 10001, 70012, 'reading', 1, -1, -1, '', '', 1, 1, 0)"
            )
            val clear = ClearPrevPeriodUseCase(f.context, f.db.pokazDao(), f.db.pokazHistoryDao(), f.db.pokazJournalDao(), f.settings)
            // execute returns 1 here, after the journal row with period 1 is inserted above. It
            // returns 0 on the repeat call below.
            assertEquals(1, clear.execute("0101"))
            assertEquals(listOf("70011"), f.column("SELECT wcode FROM tblPokazJournal"))
            // The current period is saved as lastClearedPeriod, which is why a second execute for
            // the same period returns 0.
            assertEquals(f.db.pokazDao().getPeriodByCode("0101"), f.settings.lastClearedPeriodFlow.first())
            assertEquals(0, clear.execute("0101"))
        }
    }

    @Test
    fun newerAppVersionIsFoundAndDownloaded() = runBlocking {
        RepoFixture().use { f ->
            val auth = AuthRepositoryImpl(f.stand.api, f.db.sectionDao(), f.stand.tokenStore, f.context)
            val update = AppUpdateUseCase(f.context, f.stand.api, auth, f.db)
            val check = update.checkForUpdate()
            assertNull(check.error)
            assertTrue(check.updateAvailable)
            assertEquals("5.6.0", check.versionName)
            val state = update.download { }
            assertTrue(state.error, state.completed)
            assertEquals(update.getApkFile(), state.apkFile)
            // getApkPathFor returns the absolute path of the file passed to it.
            assertEquals(state.apkFile!!.absolutePath, update.getApkPathFor(state.apkFile!!))
        }
    }
}
