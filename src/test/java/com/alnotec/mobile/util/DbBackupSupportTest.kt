/*
 * Exercises DbBackupSupport's file helpers on a temporary folder. It covers a zip round trip of
 * one file, zipping several log files, rejecting files that are not a database snapshot, and
 * removing a database's journal files.
 */
package com.alnotec.mobile.util

import android.app.Application
import org.junit.Assert.assertArrayEquals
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
class DbBackupSupportTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun zippedDatabaseIsRecognisedAndExtracted() {
        // The bytes cycle through 0–250, so the round trip compares varied content.
        val db = File(tmp.root, "msprn.db").apply { writeBytes(ByteArray(5000) { (it % 251).toByte() }) }
        val zip = File(tmp.root, "reserve.zip")
        assertTrue(DbBackupSupport.zipSingleFile(db, zip, db.name))
        assertTrue(DbBackupSupport.isZip(zip))
        // isZip rejects the raw database file.
        assertFalse(DbBackupSupport.isZip(db))

        val out = File(tmp.root, "msprn.restore.db.tmp")
        assertTrue(DbBackupSupport.extractZip(zip, out))
        assertArrayEquals(db.readBytes(), out.readBytes())
        // Extracting a file that is not a zip returns false.
        assertFalse(DbBackupSupport.extractZip(db, File(tmp.root, "bad.tmp")))

        val logs = listOf("action.log", "error.log").map { File(tmp.root, it).apply { writeText(it) } }
        assertEquals(2, DbBackupSupport.zipFiles(logs, File(tmp.root, "logs.zip")))
        // One missing input makes zipFiles return 0 and leave no archive behind.
        assertEquals(0, DbBackupSupport.zipFiles(logs + File(tmp.root, "gone.log"), File(tmp.root, "logs2.zip")))
        assertFalse(File(tmp.root, "logs2.zip").exists())
    }

    @Test
    fun nonDatabaseFilesAreRejectedAndJournalsRemoved() {
        // An HTML error page saved in place of a download must not pass as a snapshot.
        val junk = File(tmp.root, "msprn.restore.tmp").apply { writeText("<html>404</html>".repeat(20)) }
        assertFalse(DbBackupSupport.isValidSnapshot(junk))
        assertFalse(DbBackupSupport.isValidDatabase(File(tmp.root, "none.db")))

        val db = File(tmp.root, "msprn.db").apply { writeText("db") }
        val wal = File(tmp.root, "msprn.db-wal").apply { writeText("w") }
        val shm = File(tmp.root, "msprn.db-shm").apply { writeText("s") }
        // prepare deletes the -wal and -shm files next to the database and leaves the database
        // itself.
        DbBackupSupport.prepare(db)
        assertFalse(wal.exists() || shm.exists())
        assertTrue(db.exists())
    }
}
