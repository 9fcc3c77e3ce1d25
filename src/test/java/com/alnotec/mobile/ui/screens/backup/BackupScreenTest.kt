/*
 * Exercises BackupScreen with a real BackupViewModel built on a WorkerRig. The rig's fixture
 * supplies population data, photos and the server, and its database is the one the view model
 * archives and replaces. Archives are written to external storage once all-files access is
 * granted. A restore ends with the process killed, which ShadowProcess records and the After
 * method clears. Readings after a restore are read straight from the msprn.db file. The server
 * test first uploads a reserve through the real reserve workers, then damages local data and
 * restores it in three modes.
 */
package com.alnotec.mobile.ui.screens.backup

import com.alnotec.mobile.ui.screens.withHostActivity
import android.app.AppOpsManager
import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.os.Process
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.repository.SyncRepositoryImpl
import com.alnotec.mobile.domain.usecase.MergeReadingsFromServerUseCase
import com.alnotec.mobile.domain.usecase.RestoreFromServerUseCase
import com.alnotec.mobile.util.DbBackupSupport
import com.alnotec.mobile.util.ReservePhotosWorker
import com.alnotec.mobile.util.ReserveWorker
import com.alnotec.mobile.util.WorkerRig
import com.alnotec.mobile.util.WorkerRig.Companion.allowAllFilesAccess
import com.alnotec.mobile.util.WorkerRig.Companion.archives
import com.alnotec.mobile.util.WorkerRig.Companion.entryNames
import com.alnotec.mobile.util.WorkerRig.Companion.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowProcess

/** Local backups and restore from the server, on the backup screen with its real view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class BackupScreenTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()
    @get:Rule val rules = withHostActivity(compose)

    @After
    fun clearKills() = ShadowProcess.clearKilledProcesses()

    @Test
    fun localBackupsAreCreatedListedDeletedAndRestored() = withRig { rig ->
        val nasel = withReading(rig)
        rig.fixture.photo(isProm = false, name = "70011_05_06_25.jpg_")
        val vm = viewModel(rig)
        compose.setContent { BackupScreen({}, {}, vm) }

        compose.onNodeWithText("БД").performClick()
        waitFor { vm.status.value?.takeIf { it.startsWith("БД архивирована") } }
        // single fails if no archive, or more than one, has this prefix.
        val db = archives().single { it.name.startsWith("0101_bd_") }
        assertEquals(listOf("msprn.db"), entryNames(db))
        // Read before 70012 gets 530 below; the database archive just taken holds this value.
        val before = reading(rig, 70012)
        runBlocking { nasel.saveReading(70012, 530, "Петров А.С.") }
        compose.onNodeWithText("Полный").performClick()
        waitFor { vm.status.value?.takeIf { it.startsWith("Полный архив") } }
        val full = archives().single { it.name.startsWith("0101_full_") }
        // The full archive adds the photo under Nasel/ next to the database.
        assertEquals(listOf("msprn.db", "Nasel/70011_05_06_25.jpg_"), entryNames(full))
        compose.waitUntil(10_000) { vm.backups.value.size == 2 }
        compose.onNodeWithText(full.name).assertExists()

        // Delete asks first.
        compose.onAllNodesWithContentDescription("Удалить")[vm.backups.value.indexOfFirst { it.fileName == full.name }].performClick()
        compose.onNodeWithText("Удалить архив?").assertExists()
        compose.onNodeWithText("Удалить").performClick()
        compose.waitUntil(10_000) { !full.exists() && vm.backups.value.size == 1 }

        // Restore asks first, puts the archive's database in place and restarts the app.
        compose.onAllNodesWithContentDescription("Восстановить")[0].performClick()
        compose.onNodeWithText("Восстановить").performClick()
        waitFor { ShadowProcess.wasKilled(Process.myPid()).takeIf { it } }
        assertEquals(before, restoredReading(70012))
        assertEquals("350", restoredReading(70011))
        // Restore first archives the current database under a pre-restore name.
        assertTrue(archives().any { it.name.startsWith("0101_pre-restore_") })
    }

    @Test
    fun withoutAllFilesAccessTheBannerSaysSo() = withRig { rig ->
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().absolutePath)
        // Denies MANAGE_EXTERNAL_STORAGE to this app, which makes isExternalStorageManager return
        // false, as asserted next.
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ERRORED)
        assertFalse(Environment.isExternalStorageManager())
        val vm = viewModel(rig)
        compose.setContent { BackupScreen({}, {}, vm) }
        compose.onNodeWithText("Архивы прошлых установок не видны").assertExists()
        compose.onNodeWithText("Выдать").assertExists()
    }

    @Test
    fun serverRestoreMergesReadingsFetchesMissingPhotosAndReplacesTheDatabase() = withRig { rig ->
        val nasel = withReading(rig)
        val kept = rig.fixture.photo(isProm = false, name = "70011_05_06_25.jpg_")
        val lost = rig.fixture.photo(isProm = false, name = "70012_05_06_25.jpg_")
        // The reserve, as the app's workers send it: the zipped database and the photos.
        ReserveWorker.enqueue(context)
        rig.runOnce("db_reserve_now")
        // The server's state records the uploaded reserve per subdivision, and its remote_path is
        // resolved inside the server's file store to reach the file.
        val reserve = rig.fixture.stand.store.resolve(
            rig.serverState().getAsJsonObject("reserve_db").getAsJsonObject("0101")["remote_path"].asString
        ).toFile()
        assertTrue(DbBackupSupport.isZip(reserve))
        assertEquals(listOf("msprn.db"), entryNames(reserve))
        ReservePhotosWorker.enqueue(context)
        rig.runOnce("photos_reserve_now")

        // Overwrites the 350 saved for 70011, so the readings-only merge has exactly one reading
        // to bring back, as the status count checks.
        rig.database.openHelper.writableDatabase.execSQL("UPDATE tblPokaz SET new_currcount = -1 WHERE wcode = 70011")
        // One photo is removed and another altered. The photos-only restore must fetch only the
        // missing file and leave the altered one at 3 bytes.
        assertTrue(lost.delete())
        kept.writeBytes(byteArrayOf(1, 2, 3))
        val vm = viewModel(rig)
        compose.setContent { BackupScreen({}, {}, vm) }

        compose.onNodeWithContentDescription("Резерв на сервере").performClick()
        compose.onNodeWithText("Только показания").performClick()
        waitFor { vm.status.value?.takeIf { it.startsWith("Восстановлено пропавших показаний: 1") } }
        assertEquals("350", reading(rig, 70011))

        compose.onNodeWithContentDescription("Резерв на сервере").performClick()
        compose.onNodeWithText("Только фото").performClick()
        waitFor { vm.status.value?.takeIf { it == "Докачано недостающих фото: 1" } }
        assertTrue(lost.length() > 0)
        assertEquals(3L, kept.length())

        // A reading saved after the reserve was sent. The full restore swaps in the reserved
        // database, so 530 must not survive.
        runBlocking { nasel.saveReading(70012, 530, "Петров А.С.") }
        compose.onNodeWithContentDescription("Резерв на сервере").performClick()
        compose.onNodeWithText("Восстановить всё (БД + фото)").performClick()
        waitFor { ShadowProcess.wasKilled(Process.myPid()).takeIf { it } }
        assertEquals("350", restoredReading(70011))
        assertFalse(restoredReading(70012) == "530")
        // The whole reserve comes back, present files included.
        assertEquals(9L, kept.length())
    }

    /**
     * use closes the rig when the test ends, also on failure.
     */
    private fun withRig(test: (WorkerRig) -> Unit) = WorkerRig().use(test)

    /** All-files access and the subdivision's data loaded, with a reading saved on meter 70011. */
    private fun withReading(rig: WorkerRig) = rig.fixture.nasel.also { nasel ->
        allowAllFilesAccess()
        runBlocking {
            // Loads the subdivision's population from the server with an empty callback.
            nasel.syncPopulation("0101") { _, _ -> }
            nasel.saveReading(70011, 350, "Петров А.С.")
        }
    }

    private fun viewModel(rig: WorkerRig): BackupViewModel {
        // The view model and both use cases share this one SyncRepositoryImpl over the rig's
        // database and the fixture's API.
        val sync = SyncRepositoryImpl(context, rig.fixture.stand.api, rig.database, rig.database.proverkaDao())
        return BackupViewModel(
            context, rig.auth, rig.database, sync,
            RestoreFromServerUseCase(context, rig.database, sync),
            MergeReadingsFromServerUseCase(rig.database, sync),
        )
    }

    private fun reading(rig: WorkerRig, wcode: Int): String =
        rig.fixture.column("SELECT new_currcount FROM tblPokaz WHERE wcode = $wcode").single()

    /** The reading in msprn.db as the restarted app finds it. */
    private fun restoredReading(wcode: Int): String =
        SQLiteDatabase.openDatabase(DbBackupSupport.databaseFile(context).path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT new_currcount FROM tblPokaz WHERE wcode = ?", arrayOf("$wcode")).use { it.moveToFirst(); it.getString(0) }
        }
}
