package com.alnotec.mobile.util

import com.alnotec.mobile.ui.screens.withHostActivity
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.local.entity.PokazJournalEntity
import com.alnotec.mobile.data.remote.dto.UploadStartRequest
import com.alnotec.mobile.data.remote.dto.WcheapRecordDto
import com.alnotec.mobile.ui.screens.menu.applyAutoSync
import com.alnotec.mobile.ui.screens.menu.mainMenuBackupEffect
import com.alnotec.mobile.ui.screens.menu.mainMenuFailedUploadsEffect
import com.alnotec.mobile.ui.screens.menu.mainMenuJournalSyncEffect
import com.alnotec.mobile.ui.screens.menu.mainMenuReserveEffect
import com.alnotec.mobile.util.WorkerRig.Companion.allowAllFilesAccess
import com.alnotec.mobile.util.WorkerRig.Companion.archives
import com.alnotec.mobile.util.WorkerRig.Companion.entryNames
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each worker, scheduled as the app schedules it and run by WorkManager's test driver. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkersTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()
    /**
     * withHostActivity wraps the compose rule so the menu effects can be composed in a host
     * activity.
     */
    @get:Rule val rules = withHostActivity(compose)

    @Test
    fun autoSyncLoadsTheSubdivisionsData() = withRig { rig ->
        applyAutoSync(context, mutableStateOf(true))
        rig.drive("auto_sync_data")
        // COUNT comes back as text; "0" means the sync has not stored summary rows yet.
        WorkerRig.waitFor { rig.fixture.column("SELECT COUNT(*) FROM tblProverka").single().takeIf { it != "0" } }
        // The same run also loads the statement rows of all three consumers.
        assertEquals(listOf("10001", "10002", "10003"), rig.fixture.column("SELECT conscode FROM tblVedomost ORDER BY conscode"))
    }

    @Test
    fun backupWritesTheFullArchiveWhenPhotosChanged() = withRig { rig ->
        allowAllFilesAccess()
        val photo = rig.fixture.photo(isProm = false, name = "70011_05_06_25.jpg_")
        // The effect schedules data_backup; waitForIdle lets it run before the test drives the
        // work.
        compose.setContent { mainMenuBackupEffect(context, mutableStateOf(true)) }
        compose.waitForIdle()
        rig.drive("data_backup")
        // Read once whole: the file stands in the folder while it is being written.
        val entries = WorkerRig.waitFor { archives().single { it.name.startsWith("0101_full_") }.let(::entryNames) }
        // The full archive holds the database and the changed photo under Nasel.
        assertEquals(listOf("msprn.db", "Nasel/${photo.name}"), entries)
    }

    @Test
    fun withoutNewPhotosTheNextBackupWaitsADay() = withRig { rig ->
        allowAllFilesAccess()
        rig.fixture.photo(isProm = false, name = "70011_05_06_25.jpg_")
        // The start-up run (MainActivity) makes the full archive, a second one finds nothing new.
        BackupWorker.enqueue(context)
        // runOnce drives the one-off work and waits until it has finished, so the archive is
        // complete.
        rig.runOnce("data_backup_now")
        // The first archive is removed so that any file written by the second run would show.
        assertTrue(archives().single().delete())
        BackupWorker.enqueue(context)
        rig.runOnce("data_backup_now")
        // With no new photos, the second run writes no archive.
        assertEquals(emptyList<File>(), archives())
    }

    @Test
    fun reserveSendsTheDatabasePhotosAndLogs() = withRig { rig ->
        rig.fixture.photo(isProm = true, name = "80011_05_06_25.jpg_")
        AppLogger.info("Резерв логов: проверка", "Резерв-логов")
        compose.setContent { mainMenuReserveEffect(context, mutableStateOf(true)) }
        compose.waitForIdle()
        rig.drive("db_reserve")
        // A reserve_db entry for 0101 in the server state means the database arrived.
        WorkerRig.waitFor { rig.serverState().getAsJsonObject("reserve_db").get("0101") }
        rig.drive("photos_reserve")
        // Polls until the server lists at least one reserved photo.
        val photos = WorkerRig.waitFor { rig.serverState().getAsJsonArray("reserve_photos").takeIf { it.size() > 0 } }
        assertEquals("80011_05_06_25.jpg_", photos.single().asJsonObject["filename"].asString)
        // The logs screen's "send now" schedule.
        ReserveLogsWorker.schedule(context, immediate = true)
        rig.drive("logs_reserve")
        val uploads = rig.fixture.stand.store.resolve("uploads/0101").toFile()
        val logs = WorkerRig.waitFor { uploads.listFiles()!!.single { it.name.startsWith("0101_logs_") }.let(::entryNames) }
        // The background log is part of the sent logs.
        assertTrue(logs.toString(), AppLogger.BG_ACTION_LOG in logs)
    }

    @Test
    fun anUnchangedDatabaseIsNotSentAgain() = withRig { rig ->
        ReserveWorker.enqueue(context)
        rig.runOnce("db_reserve_now")
        val sent = rig.fixture.stand.attempts.get()
        ReserveWorker.enqueue(context)
        rig.runOnce("db_reserve_now")
        // The request count did not change, so the second run sent nothing.
        assertEquals(sent, rig.fixture.stand.attempts.get())
        // A change is sent.
        runBlocking { rig.database.pokazJournalDao().insert(PokazJournalEntity(fsbdvcode = "0101", wcode = 70011, eventTime = 1L)) }
        ReserveWorker.enqueue(context)
        rig.runOnce("db_reserve_now")
        assertTrue(rig.fixture.stand.attempts.get() > sent)
    }

    @Test
    fun failedUploadsRefreshesTheRejectedList() = withRig { rig ->
        runBlocking {
            // Starting an upload with wcode 99999 gives the server a record that the check then
            // reports, as the JSON assertion shows.
            rig.fixture.stand.api.startUpload(UploadStartRequest("0101", "Петров А.С.", listOf(WcheapRecordDto(99999, 1, null, "0101"))))
        }
        compose.setContent { mainMenuFailedUploadsEffect(context, mutableStateOf(true)) }
        compose.waitForIdle()
        rig.drive("failed_uploads_check")
        // The worker saves the list it fetches to failed_uploads.json in filesDir.
        val saved = File(context.filesDir, "failed_uploads.json")
        val json = WorkerRig.waitFor { saved.takeIf { it.exists() }?.readText() }
        assertTrue(json, json.contains("\"wcode\":99999"))
    }

    @Test
    fun journalSyncSendsEventsAndMarksThemSynced() = withRig { rig ->
        val dao = rig.database.pokazJournalDao()
        runBlocking {
            // The first event carries a full photo path, which is reduced to the file name on the
            // server.
            dao.insert(PokazJournalEntity(fsbdvcode = "0101", conscode = 10001, wcode = 70011, eventType = "reading", currcount = 350, photoName = "/x/SPRN/Nasel/70011_05_06_25.jpg_", eventTime = 1L))
            dao.insert(PokazJournalEntity(fsbdvcode = "0101", conscode = 10001, wcode = 70012, eventType = "reading", currcount = 520, eventTime = 2L))
        }
        compose.setContent { mainMenuJournalSyncEffect(context, mutableStateOf(true)) }
        compose.waitForIdle()
        rig.drive("pokaz_journal_sync")
        // Polls until both events are in the server's journal.
        val journal = WorkerRig.waitFor { rig.serverState().getAsJsonArray("journal").takeIf { it.size() == 2 } }
        // Only the file name of the photo goes to the server.
        assertEquals("70011_05_06_25.jpg_", journal[0].asJsonObject["photo"].asString)
        // Polls until the first value from dao.sent() is 0.
        assertEquals(0, WorkerRig.waitFor { runBlocking { dao.sent().first() }.takeIf { it == 0 } })
    }

    @Test
    fun appUpdateChecksAndDownloadsTheNewerVersion() = withRig { rig ->
        AppUpdateWorker.schedulePeriodicCheck(context, 6)
        rig.drive("auto_app_update")
        // The setting stays blank until the worker stores a version, and ifBlank turns that into
        // null so waitFor tries again.
        val versionCode = WorkerRig.waitFor { runBlocking { rig.fixture.settings.lastDownloadedAppVersionFlow.first() }.ifBlank { null } }
        // The stand-in offers 5.6.0 (code 560); the worker keeps the APK for the install and remembers its version.
        assertEquals("560", versionCode)
        assertTrue(File(context.getExternalFilesDir(null), "update/sprn.apk").length() > 0)
    }

    /**
     * use closes the rig even when a test fails, which stops Koin and resets the log folder.
     */
    private fun withRig(test: (WorkerRig) -> Unit) = WorkerRig().use(test)
}
