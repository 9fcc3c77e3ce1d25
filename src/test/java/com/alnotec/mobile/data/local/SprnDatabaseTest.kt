/*
 * Exercises the app's Room database against a real msprn.db file under Robolectric. It covers a
 * fresh build, an upgrade from a hand-built version-1 file, an import from a legacy file, and the
 * DAO queries for meter readings, journal, history, counts and the industrial table. Each test
 * calls open(), which also stores the instance in db so that tables() can query it and the @After
 * hook can close it. A test that never calls open() leaves db null, and close() then does nothing.
 */
package com.alnotec.mobile.data.local

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.local.entity.PokazEntity
import com.alnotec.mobile.data.local.entity.PromEntity
import com.alnotec.mobile.data.local.entity.VedomostEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SprnDatabaseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * The database lives in a real file at a fixed path, not in memory. The upgrade and import
     * tests need this: they write an older file with plain SQLiteDatabase before Room opens it.
     */
    private val dbFile: File = context.getDatabasePath("msprn.db")
    private var db: SprnDatabase? = null

    /** Opens msprn.db the way databaseModule does. */
    private fun open(): SprnDatabase = Room.databaseBuilder(context, SprnDatabase::class.java, dbFile.absolutePath)
        .addCallback(SprnDatabase.SeedCallback())
        .addMigrations(*with(SprnDatabase) { arrayOf(migration1, migration2, migration3, migration4) })
        .fallbackToDestructiveMigration().build().also { db = it }

    @After
    fun close() {
        db?.close()
    }

    /**
     * Returns every table name in sqlite_master of the open database. It must run after open(),
     * because db!! throws when nothing is open.
     */
    private fun tables(): Set<String> =
        db!!.openHelper.readableDatabase.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { c ->
            buildSet { while (c.moveToNext()) add(c.getString(0)) }
        }

    /**
     * Shared meter row, wcode 100 in subdivision S1. Tests look it up with getById(100), copy it
     * as wcode 101 for a second meter, and expect its photo path to come back as the journal's
     * photoName.
     */
    private val pokaz = PokazEntity(
        fsbdvcode = "S1", conscode = 10, wcode = 100, period = PERIOD, maxCurrcount = 40, localFilePhoto = "/p/100.jpg"
    )

    @Test
    fun freshDatabaseHasAllTablesAtVersion5AndSeededReasons() = runBlocking {
        val room = open()
        assertEquals(5, room.openHelper.readableDatabase.version)
        assertTrue(tables().containsAll(SprnDatabase.TABLES.keys))
        // SeedCallback fills the reasons table when the database is created, so a new file already
        // holds one row per DEFAULT_REASONS entry.
        assertEquals(SprnDatabase.DEFAULT_REASONS.size, room.reasonDao().getAll().size)

        room.pokazDao().insertAll(listOf(pokaz))
        room.clearAll()
        assertNull(room.pokazDao().getById(100))
    }

    @Test
    fun version1DatabaseMigratesKeepingItsRows() = runBlocking {
        dbFile.parentFile!!.mkdirs()
        // Builds the version-1 schema from today's CREATE statements by cutting out the columns
        // later versions add: stay_logged from the section table, and lpuin, pu_lastdate and
        // pu_currcount from the meter table. Each replace string must match its constant exactly.
        // Otherwise the column stays, and the migration that adds it fails.
        SQLiteDatabase.openOrCreateDatabase(dbFile, null).use { old ->
            old.execSQL(SprnDatabase.CREATE_SECTION.replace(", `stay_logged` INTEGER NOT NULL DEFAULT 0", ""))
            old.execSQL(
                SprnDatabase.CREATE_POKAZ.replace(
                    ", `lpuin` INTEGER NOT NULL DEFAULT 0, `pu_lastdate` INTEGER, `pu_currcount` INTEGER NOT NULL DEFAULT 0", ""
                )
            )
            listOf(SprnDatabase.CREATE_REASON, SprnDatabase.CREATE_VEDOMOST, SprnDatabase.CREATE_PROM,
                SprnDatabase.CREATE_PROVERKA, SprnDatabase.CREATE_NEPLAT, SprnDatabase.CREATE_SUBDIV,
                SprnDatabase.CREATE_SYS_MSG).forEach { old.execSQL(it) }
            // Gives nine values, one per column of the stripped section table, so any change to
            // CREATE_SECTION changes that count and breaks this insert.
            old.execSQL("INSERT INTO tblSECTION VALUES ('S1', '7', 'Иванов', 'pw', '0', '0', '0', NULL, NULL)")
            old.execSQL(
                "INSERT INTO tblPokaz (fsbdvcode, conscode, wcode, startcount, factnumb, pre_currcount, max_currcount, " +
                    "new_currcount, curruser, upload, nesnyt, remote_file_photo, local_file_photo, photo_upload, idreason, " +
                    "lkontr, tmark, kdiam, class_name, tplomba, photo_need, lpu, nmodem) " +
                    "VALUES ('S1', 10, 100, 0, 'F-1', 5, 7, 12, 'u', 0, 0, '', '', 0, -1, 0, '', 15, '', '', 0, 0, '')"
            )
            // Room compares this user_version with 5 and runs migration1 through migration4 in
            // turn. open() also allows destructive fallback, so a missing step would drop the
            // tables instead of failing. Finding the inserted row below is therefore what proves
            // the migrations kept the data.
            old.version = 1
        }

        val room = open()
        assertEquals(5, room.openHelper.readableDatabase.version)
        assertTrue(tables().containsAll(SprnDatabase.TABLES.keys))
        val row = room.pokazDao().getById(100)!!
        assertEquals(12, row.newCurrcount)
        // pu_currcount did not exist at version 1. Reading 0 shows the migration added the column
        // with its default.
        assertEquals(0, row.puCurrcount)
        // The section row read here has stayLogged false: the stay_logged column added by
        // migration took its default 0.
        assertEquals(false, room.sectionDao().deleteAll()!!.stayLogged)
    }

    @Test
    fun legacyDatabaseRowsAreImported() = runBlocking {
        val legacy = File(dbFile.parentFile!!.apply { mkdirs() }, "msprn_import.db")
        // Legacy schema with only some meter columns, a text period, a text upload flag, and one
        // column the app does not know.
        SQLiteDatabase.openOrCreateDatabase(legacy, null).use { old ->
            old.execSQL("CREATE TABLE tblPokaz (fsbdvcode TEXT, conscode INTEGER, wcode INTEGER, new_currcount INTEGER, period TEXT, upload TEXT, extra TEXT)")
            old.execSQL("INSERT INTO tblPokaz VALUES ('S1', 10, 100, 42, '2024-01-01', 'true', 'x')")
        }
        val room = open()
        LegacyDbImporter.importLegacyDatabase(room.openHelper.writableDatabase, legacy)

        val row = room.pokazDao().getById(100)!!
        // The text 'true' in upload arrives as true. The absent factnumb and lpuin arrive as ""
        // and false. The unknown extra column does not stop the import.
        assertEquals(listOf<Any?>(42, true, "", false), listOf(row.newCurrcount, row.upload, row.factnumb, row.lpuin))
        assertTrue(row.period!! > 0)
    }

    @Test
    fun savedReadingWritesJournalAndHistoryAndSyncsInBatches() = runBlocking {
        val room = open()
        val dao = room.pokazDao()
        val journal = room.pokazJournalDao()
        dao.insertAll(listOf(pokaz, pokaz.copy(wcode = 101)))

        // Two saves on the same meter: the row keeps the last value, 56, with its time and user.
        // Journal and history each gain one row per save, and the latest journal entry takes
        // prevcount 55 from the previous save.
        dao.saveReading(100, 55, 1_000L, "inspector")
        dao.saveReading(100, 56, 2_000L, "inspector")

        val row = dao.getById(100)!!
        assertEquals(56, row.newCurrcount)
        assertEquals(2_000L, row.newLastdate)
        assertEquals("inspector", row.curruser)
        // Only wcode 100 has a saved reading, so one of the two S1 meters is ready to send.
        assertEquals(1, dao.countReadyToSend("S1"))
        val last = journal.findByStatus(100)!!
        assertEquals(listOf(56, 55, 2_000L, PERIOD, "/p/100.jpg"),
            listOf(last.currcount, last.prevcount, last.eventTime, last.period, last.photoName))
        assertEquals(2, room.openHelper.readableDatabase.query("SELECT COUNT(*) FROM tblPokazHistory WHERE wcode = 100")
            .use { it.moveToFirst(); it.getInt(0) })
        assertEquals(2, journal.observeAll(PERIOD).first().size)

        // The sync worker's loop: read the unsynced batch, then mark the accepted ids.
        val batch = journal.deleteAll()
        assertEquals(2, batch.size)
        journal.insertAll(listOf(batch.first().id))
        assertEquals(1, journal.observeAll().first())
        assertEquals(listOf(batch.last().id), journal.deleteAll().map { it.id })

        // A new period drops the journal and history of the old one.
        journal.deleteOlderThan(PERIOD + 1)
        room.pokazHistoryDao().deleteOlderThan(PERIOD + 1)
        assertTrue(journal.observeAll(PERIOD).first().isEmpty())
    }

    @Test
    fun pagingCountsAndDashboardQueries() = runBlocking {
        val room = open()
        room.vedomostDao().insertAll(listOf(
            VedomostEntity(fsbdvcode = "S1", conscode = 10, whcode = 3, strtname = "Абая", dolg = 100, peni = 5, dolgowm = 20),
            VedomostEntity(fsbdvcode = "S1", conscode = 11, whcode = 3, strtname = "Ленина", otkl = true),
        ))
        room.pokazDao().insertAll(listOf(pokaz, pokaz.copy(wcode = 101, newCurrcount = 8, upload = true)))

        // The population list counts rows of the join and distinct subscribers (LoadPageCounts).
        val join = "LEFT JOIN tblPokaz p ON v.conscode = p.conscode AND p.fsbdvcode = v.fsbdvcode"
        val dao = room.pokazDao()
        // Subscriber 10 matches meters 100 and 101. Subscriber 11 has no meter but still yields
        // one LEFT JOIN row, so the total is 2 + 1 = 3. Counting distinct conscode gives 2.
        assertEquals(3, dao.countRows(SimpleSQLiteQuery("SELECT COUNT(*) FROM tblVedomost v $join WHERE v.fsbdvcode = ?", arrayOf("S1"))))
        assertEquals(2, dao.countRows(SimpleSQLiteQuery(
            "SELECT COUNT(DISTINCT v.conscode) FROM tblVedomost v $join WHERE v.fsbdvcode = ? AND v.whcode = 3", arrayOf("S1"))))

        val counts = dao.getPokazCounts("S1")
        // Only wcode 101 carries a reading (8), and it is uploaded. That gives total 2,
        // doneAccepted 1, donePending 0 and uploaded 1.
        assertEquals(listOf(2, 1, 0, 1), listOf(counts.total, counts.doneAccepted, counts.donePending, counts.uploaded))
        assertEquals(listOf(3, 2, 1), dao.getSnytoPok("S1").map { listOf(it.whcode, it.total, it.readCount) }.single())
        assertEquals(3 to 1, dao.getLocalIwm("S1").single().let { it.whcode to it.iwm })
        assertEquals(listOf("Абая"), dao.getStreets("S1"))
        assertTrue(dao.existsByWarehouseCode(3))
        assertEquals(PERIOD, dao.findPeriodByCode("S1"))

        val summary = room.vedomostDao().deleteByCode("S1")
        // deleteByCode returns a summary here. It shows two subscribers, debt 125 (dolg 100 + peni
        // 5 + dolgowm 20 on the first row) and one disconnected row, the one with otkl = true.
        assertEquals(listOf<Any?>(2, 125L, 1), listOf(summary.totalSub, summary.totalDebt, summary.disconnected))
        assertEquals(1, room.vedomostDao().getAllBySubdiv("S1"))
    }

    @Test
    fun sendPrecheckCountsAndServerMerge() = runBlocking {
        val room = open()
        val prom = room.promDao()
        prom.insertAll(listOf(
            PromEntity(fsbdvcode = "S1", wcode = 1, newCurrcount = 10),
            PromEntity(fsbdvcode = "S1", wcode = 2, newCurrcount = 10, localFilePhoto = "/p/2.jpg"),
            PromEntity(fsbdvcode = "S1", wcode = 3, localFilePhoto = "/p/3.jpg"),
            PromEntity(fsbdvcode = "S1", wcode = 4, newCurrcount = 10, upload = true),
        ))
        // The four rows cover four cases: reading only, reading with photo, photo only, and
        // reading already uploaded. Each counter here comes out at 1.
        assertEquals(listOf(1, 1, 1), listOf(
            prom.getCountByPeriod("S1"), prom.getCountWithReadingAndPhoto("S1"), prom.getCountByCode("S1")))

        prom.saveReading(3, 20, 5_000L, "u")
        // getCountByCode drops to 0 once wcode 3, the photo-only row, gets a reading. The prom
        // save also writes a journal event flagged isProm.
        assertEquals(0, prom.getCountByCode("S1"))
        val event = room.pokazJournalDao().deleteAll().single()
        assertEquals(listOf(true, 3, 20), listOf(event.isProm, event.wcode, event.currcount))

        // A reserve reading fills only a meter that has none.
        val dao = room.pokazDao()
        dao.insertAll(listOf(pokaz, pokaz.copy(wcode = 101, newCurrcount = 9)))
        // The return value is the number of rows changed. It is 1 for meter 100, which had no
        // reading, and 0 for meter 101, which already had 9 and keeps it. The filled row also
        // takes reason 2.
        assertEquals(1, dao.mergeServerReading(100, 33, 7_000L, 2, false))
        assertEquals(0, dao.mergeServerReading(101, 33, 7_000L, 2, false))
        assertEquals(listOf(33, 2), dao.getById(100)!!.let { listOf(it.newCurrcount, it.idreason) })
        assertEquals(9, dao.getById(101)!!.newCurrcount)
    }

    private companion object {
        /**
         * Period stamp shared by every fixture row. The journal rows inherit it, and
         * deleteOlderThan(PERIOD + 1) relies on it being the only period present.
         */
        const val PERIOD = 1_704_067_200_000L
    }
}
