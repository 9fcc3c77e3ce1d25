/*
 * Builds the open helper that Room uses for this database and answers the calls Room makes around
 * it. For a new file Room calls createAllTables and then onCreate. For an older version it calls
 * onPreMigrate, runs the migrations and then onValidateSchema. Every open calls onOpen, which
 * gives the database to the invalidation tracker before the callbacks run. clearAllTables empties
 * the TABLES entries in one transaction and then compacts the file.
 */
package com.alnotec.mobile.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.alnotec.mobile.data.local.dao.MessagingDao
import com.alnotec.mobile.data.local.dao.MessagingDao_Impl
import com.alnotec.mobile.data.local.dao.NePlatKvitDao
import com.alnotec.mobile.data.local.dao.NePlatKvitDao_Impl
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PokazDao_Impl
import com.alnotec.mobile.data.local.dao.PokazHistoryDao
import com.alnotec.mobile.data.local.dao.PokazHistoryDao_Impl
import com.alnotec.mobile.data.local.dao.PokazJournalDao
import com.alnotec.mobile.data.local.dao.PokazJournalDao_Impl
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.local.dao.PromDao_Impl
import com.alnotec.mobile.data.local.dao.ProverkaDao
import com.alnotec.mobile.data.local.dao.ProverkaDao_Impl
import com.alnotec.mobile.data.local.dao.ReasonDao
import com.alnotec.mobile.data.local.dao.ReasonDao_Impl
import com.alnotec.mobile.data.local.dao.SectionDao
import com.alnotec.mobile.data.local.dao.SectionDao_Impl
import com.alnotec.mobile.data.local.dao.SubdivDao
import com.alnotec.mobile.data.local.dao.SubdivDao_Impl
import com.alnotec.mobile.data.local.dao.SysMsgDao
import com.alnotec.mobile.data.local.dao.SysMsgDao_Impl
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.data.local.dao.VedomostDao_Impl

/**
 * The implementation Room.databaseBuilder loads by name. It creates the fourteen tables of schema
 * version 5, tracks them for flows, and hands out the hand-written DAOs, one instance each.
 */
@Suppress("ClassName")
class SprnDatabase_Impl : SprnDatabase() {
    /**
     * by lazy initializes under a lock by default, so concurrent first calls still build one
     * instance, and no DAO is built before it is first requested.
     */
    private val _sectionDao by lazy { SectionDao_Impl(this) }
    private val _pokazDao by lazy { PokazDao_Impl(this) }
    private val _vedomostDao by lazy { VedomostDao_Impl(this) }
    private val _promDao by lazy { PromDao_Impl(this) }
    private val _proverkaDao by lazy { ProverkaDao_Impl(this) }
    private val _nePlatKvitDao by lazy { NePlatKvitDao_Impl(this) }
    private val _reasonDao by lazy { ReasonDao_Impl(this) }
    private val _messagingDao by lazy { MessagingDao_Impl(this) }
    private val _subdivDao by lazy { SubdivDao_Impl(this) }
    private val _sysMsgDao by lazy { SysMsgDao_Impl(this) }
    private val _pokazHistoryDao by lazy { PokazHistoryDao_Impl(this) }
    private val _pokazJournalDao by lazy { PokazJournalDao_Impl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Tables come first, then the indices that refer to them, then Room's master table
                // holding IDENTITY_HASH for later opens to compare.
                TABLES.values.forEach { db.execSQL(it) }
                INDICES.forEach { db.execSQL(it) }
                db.execSQL(RoomMasterTable.CREATE_QUERY)
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Room's destructive fallback calls this; only the names in TABLES are dropped,
                // then each callback's onDestructiveMigration runs.
                TABLES.keys.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Set first, so the tracker and the callbacks work on the opened database.
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // After a migration every table must exist with at least the columns the DAOs use.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                for ((table, ddl) in TABLES) {
                    val found = mutableSetOf<String>()
                    db.query("PRAGMA table_info(`$table`)").use { c ->
                        while (c.moveToNext()) found.add(c.getString(1))
                    }
                    val missing = COLUMN.findAll(ddl).map { it.groupValues[1] }.filter { it !in found }.toList()
                    if (missing.isNotEmpty()) {
                        return RoomOpenHelper.ValidationResult(false, "$table: нет колонок $missing")
                    }
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY_HASH, LEGACY_HASH)
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build()
        // The factory from the builder configuration creates the helper, so the SQLite backend is
        // whatever the builder supplied.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, *TABLES.keys.toTypedArray())

    override fun clearAllTables() {
        // This throws on the main thread, which is why SprnDatabase.clearAll switches to
        // Dispatchers.IO.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // All the deletes share one transaction: if any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every table.
            TABLES.keys.forEach { _db.execSQL("DELETE FROM `$it`") }
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // This runs even after a failed delete. The FULL checkpoint moves the write-ahead log
            // into the main file, and VACUUM then shrinks the file. VACUUM is skipped while an
            // outer transaction is open, because SQLite refuses to run it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    override fun sectionDao(): SectionDao = _sectionDao
    override fun pokazDao(): PokazDao = _pokazDao
    override fun vedomostDao(): VedomostDao = _vedomostDao
    override fun promDao(): PromDao = _promDao
    override fun proverkaDao(): ProverkaDao = _proverkaDao
    override fun nePlatKvitDao(): NePlatKvitDao = _nePlatKvitDao
    override fun reasonDao(): ReasonDao = _reasonDao
    override fun messagingDao(): MessagingDao = _messagingDao
    override fun subdivDao(): SubdivDao = _subdivDao
    override fun sysMsgDao(): SysMsgDao = _sysMsgDao
    override fun pokazHistoryDao(): PokazHistoryDao = _pokazHistoryDao
    override fun pokazJournalDao(): PokazJournalDao = _pokazJournalDao

    private companion object {
        /**
         * RoomOpenHelper receives both constants as the current and legacy identity, and Room
         * throws on open if the hash stored in the file matches neither.
         */
        const val IDENTITY_HASH = "5d2c4f0e8a7b41c39e6f1a2b3c4d5e60"
        const val LEGACY_HASH = "5d2c4f0e8a7b41c39e6f1a2b3c4d5e60"
        /**
         * Matches a backticked name followed by a space and TEXT or INTEGER, so `tblPokaz` ( and
         * PRIMARY KEY(`wcode`) are not taken as columns, while `id` INTEGER PRIMARY KEY
         * AUTOINCREMENT is.
         */
        val COLUMN = Regex("`(\\w+)` (?:TEXT|INTEGER)")
    }
}
