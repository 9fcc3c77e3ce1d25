/*
 * Declares the Room database: one abstract accessor per DAO, a helper that empties every table off
 * the main thread, a create-time callback that seeds three reasons, and the DDL strings run by
 * both SprnDatabase_Impl and the migrations. A fresh install runs the full DDL through TABLES and
 * INDICES, while an upgraded file gets the same pieces from the four migrations, so both end with
 * the same column names. The schema check in SprnDatabase_Impl reads expected column names out of
 * these strings, so a column added to a DDL string must also be added by a migration.
 */
package com.alnotec.mobile.data.local

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.alnotec.mobile.data.local.dao.MessagingDao
import com.alnotec.mobile.data.local.dao.NePlatKvitDao
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PokazHistoryDao
import com.alnotec.mobile.data.local.dao.PokazJournalDao
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.local.dao.ProverkaDao
import com.alnotec.mobile.data.local.dao.ReasonDao
import com.alnotec.mobile.data.local.dao.SectionDao
import com.alnotec.mobile.data.local.dao.SubdivDao
import com.alnotec.mobile.data.local.dao.SysMsgDao
import com.alnotec.mobile.data.local.dao.VedomostDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * База msprn.db (схема версии 5). Реализация, SprnDatabase_Impl, написана вручную, как и DAO:
 * Room находит её по имени при build().
 *
 * История схемы: v1 — девять таблиц старой базы (их переносит LegacyDbImporter), v2 — переписка
 * (tblCMSG_*) и stay_logged, v3 — история показаний, v4 — журнал событий, v5 — поля ПУ в tblPokaz.
 */
abstract class SprnDatabase : RoomDatabase() {

    /**
     * SprnDatabase_Impl implements each accessor with one lazily built instance per DAO, so
     * repeated calls return the same object.
     */
    abstract fun sectionDao(): SectionDao
    abstract fun pokazDao(): PokazDao
    abstract fun vedomostDao(): VedomostDao
    abstract fun promDao(): PromDao
    abstract fun proverkaDao(): ProverkaDao
    abstract fun nePlatKvitDao(): NePlatKvitDao
    abstract fun reasonDao(): ReasonDao
    abstract fun messagingDao(): MessagingDao
    abstract fun subdivDao(): SubdivDao
    abstract fun sysMsgDao(): SysMsgDao
    abstract fun pokazHistoryDao(): PokazHistoryDao
    abstract fun pokazJournalDao(): PokazJournalDao

    /** Очищает все таблицы; Room не разрешает это на главном потоке, поэтому работа идёт на IO. */
    suspend fun clearAll() = withContext(Dispatchers.IO) { clearAllTables() }

    /**
     * Заполняет справочник причин только что созданной базы, чтобы выбор причины работал до
     * первой загрузки с сервера; загрузка причин затем заменяет эти строки.
     */
    class SeedCallback : RoomDatabase.Callback() {
        /**
         * Room calls onCreate only when the database file is first created, after its tables
         * exist; a file reached by upgrading never runs it.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            // INSERT OR IGNORE keeps any existing row with the same idreason, so a repeated run
            // adds nothing; id and text are bound as arguments rather than spliced into the SQL.
            DEFAULT_REASONS.forEach { (id, text) ->
                db.execSQL("INSERT OR IGNORE INTO `tblReason` (`idreason`,`sreason`) VALUES (?,?)", arrayOf(id, text))
            }
        }
    }

    companion object {
        /**
         * Handed to RoomOpenHelper.Delegate in SprnDatabase_Impl; raising it needs a Migration
         * from the previous number, or Room fails to open an older file unless destructive
         * fallback drops it through dropAllTables.
         */
        const val VERSION = 5

        /**
         * idreason is the tblReason primary key, so an id repeated in this list would be skipped
         * silently by INSERT OR IGNORE.
         */
        internal val DEFAULT_REASONS = listOf(
            1 to "Нет доступа к прибору",
            2 to "Прибор неисправен",
            3 to "Абонент отсутствует",
        )

        /**
         * stay_logged has the same definition, INTEGER NOT NULL DEFAULT 0, that migration1 adds,
         * so new and upgraded tables match; keep the two in step.
         */
        internal const val CREATE_SECTION =
            "CREATE TABLE IF NOT EXISTS `tblSECTION` (`fsbdvcode` TEXT NOT NULL, `sbdvcode` TEXT NOT NULL, `chiefname` TEXT NOT NULL, `psw` TEXT NOT NULL, `imei` TEXT NOT NULL, `sn` TEXT NOT NULL, `nmodel` TEXT NOT NULL, `reg_date` INTEGER, `period` INTEGER, `stay_logged` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`fsbdvcode`))"
        internal const val CREATE_REASON =
            "CREATE TABLE IF NOT EXISTS `tblReason` (`idreason` INTEGER NOT NULL, `sreason` TEXT NOT NULL, PRIMARY KEY(`idreason`))"
        /**
         * The last three columns are the ones migration4 adds, with identical definitions; wcode
         * is the primary key, so there is at most one row per wcode.
         */
        internal const val CREATE_POKAZ =
            "CREATE TABLE IF NOT EXISTS `tblPokaz` (`fsbdvcode` TEXT NOT NULL, `conscode` INTEGER NOT NULL, `wcode` INTEGER NOT NULL, `dateset` INTEGER, `startcount` INTEGER NOT NULL, `factnumb` TEXT NOT NULL, `pre_lastdate` INTEGER, `pre_currcount` INTEGER NOT NULL, `max_lastdate` INTEGER, `max_currcount` INTEGER NOT NULL, `new_lastdate` INTEGER, `new_currcount` INTEGER NOT NULL, `pover` INTEGER, `sledpover` INTEGER, `curruser` TEXT NOT NULL, `period` INTEGER, `ddata` INTEGER, `upload` INTEGER NOT NULL, `nesnyt` INTEGER NOT NULL, `remote_file_photo` TEXT NOT NULL, `local_file_photo` TEXT NOT NULL, `photo_upload` INTEGER NOT NULL, `idreason` INTEGER NOT NULL, `lkontr` INTEGER NOT NULL, `tmark` TEXT NOT NULL, `kdiam` INTEGER NOT NULL, `class_name` TEXT NOT NULL, `tplomba` TEXT NOT NULL, `dborderI` INTEGER, `deorderI` INTEGER, `dborderII` INTEGER, `deorderII` INTEGER, `photo_need` INTEGER NOT NULL, `lpu` INTEGER NOT NULL, `nmodem` TEXT NOT NULL, `lpuin` INTEGER NOT NULL DEFAULT 0, `pu_lastdate` INTEGER, `pu_currcount` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`wcode`))"
        /**
         * migration4 runs this too, so databases that reach version 5 by upgrading also get the
         * index.
         */
        internal const val CREATE_POKAZ_INDEX =
            "CREATE INDEX IF NOT EXISTS `index_tblPokaz_conscode` ON `tblPokaz` (`conscode`)"
        internal const val CREATE_VEDOMOST =
            "CREATE TABLE IF NOT EXISTS `tblVedomost` (`fsbdvcode` TEXT NOT NULL, `conscode` INTEGER NOT NULL, `consname` TEXT NOT NULL, `adres` TEXT NOT NULL, `strtname` TEXT NOT NULL, `house` TEXT NOT NULL, `apartm` INTEGER NOT NULL, `sect` TEXT NOT NULL, `iin` TEXT NOT NULL, `whcode` INTEGER NOT NULL, `mobile` TEXT NOT NULL, `nbox` INTEGER NOT NULL, `qpeople` INTEGER NOT NULL, `otkl` INTEGER NOT NULL, `predpis` INTEGER NOT NULL, `lgot` INTEGER NOT NULL, `vynos` INTEGER NOT NULL, `kmn` INTEGER NOT NULL, `bot` INTEGER NOT NULL, `gday` INTEGER NOT NULL, `koplate_b` INTEGER NOT NULL, `dolg` INTEGER NOT NULL, `peni` INTEGER NOT NULL, `dolgowm` INTEGER NOT NULL, `gv` INTEGER NOT NULL, `to_` INTEGER NOT NULL, `prostoy` INTEGER NOT NULL, `nrc` INTEGER NOT NULL, `seti` INTEGER NOT NULL, `svarka` INTEGER NOT NULL, `pps` INTEGER NOT NULL, `koplate_e` INTEGER NOT NULL, `pdate` INTEGER, `summa` INTEGER NOT NULL, `sbu` TEXT NOT NULL, `ddog` INTEGER, `ddopsogl` INTEGER, `ddata` INTEGER, `dotkl` INTEGER, `vidotkl` TEXT NOT NULL, `gkp` INTEGER NOT NULL, PRIMARY KEY(`conscode`))"
        internal const val CREATE_PROM =
            "CREATE TABLE IF NOT EXISTS `tblProm` (`fsbdvcode` TEXT NOT NULL, `whcode` INTEGER NOT NULL, `nplat` INTEGER NOT NULL, `aboncode` INTEGER NOT NULL, `naim` TEXT NOT NULL, `adres` TEXT NOT NULL, `wcode` INTEGER NOT NULL, `mesto` TEXT NOT NULL, `factnumb` TEXT NOT NULL, `dateset` INTEGER, `pre_lastdate` INTEGER, `pre_currcount` INTEGER NOT NULL, `max_lastdate` INTEGER, `max_currcount` INTEGER NOT NULL, `new_lastdate` INTEGER, `new_currcount` INTEGER NOT NULL, `curruser` TEXT NOT NULL, `period` INTEGER, `ddata` INTEGER, `upload` INTEGER NOT NULL, `nesnyt` INTEGER NOT NULL, `remote_file_photo` TEXT NOT NULL, `local_file_photo` TEXT NOT NULL, `photo_upload` INTEGER NOT NULL, `idreason` INTEGER NOT NULL, PRIMARY KEY(`wcode`))"
        /**
         * Keyed by the pair (fsbdvcode, whcode), so one whcode may appear once per fsbdvcode.
         */
        internal const val CREATE_PROVERKA =
            "CREATE TABLE IF NOT EXISTS `tblProverka` (`fsbdvcode` TEXT NOT NULL, `whcode` INTEGER NOT NULL, `adres` TEXT NOT NULL, `gday` INTEGER NOT NULL, `kolab` INTEGER NOT NULL, `owm` INTEGER NOT NULL, `m3` INTEGER NOT NULL, `iwm_ab` INTEGER NOT NULL, `nrm_ab` INTEGER NOT NULL, `owm_ab` INTEGER NOT NULL, `nrc_ab` INTEGER NOT NULL, `iwm_prom` INTEGER NOT NULL, `owm_prom` INTEGER NOT NULL, `normativ` INTEGER NOT NULL, `poteri_m3` INTEGER NOT NULL, `poteri` INTEGER NOT NULL, `ddata` INTEGER, `max_lastdate` INTEGER, `max_lastcount` INTEGER NOT NULL, `max_currcount` INTEGER NOT NULL, PRIMARY KEY(`fsbdvcode`, `whcode`))"
        internal const val CREATE_NEPLAT =
            "CREATE TABLE IF NOT EXISTS `tblNePlatKvit` (`fsbdvcode` TEXT NOT NULL, `conscode` INTEGER NOT NULL, `strtname` TEXT NOT NULL, `house` TEXT NOT NULL, `apartm` INTEGER NOT NULL, `sect` TEXT NOT NULL, `consname` TEXT NOT NULL, `dolg` INTEGER NOT NULL, `peni` INTEGER NOT NULL, `dolgowm` INTEGER NOT NULL, `gv` INTEGER NOT NULL, `to_` INTEGER NOT NULL, `prostoy` INTEGER NOT NULL, `nrc` INTEGER NOT NULL, `seti` INTEGER NOT NULL, `svarka` INTEGER NOT NULL, `pps` INTEGER NOT NULL, `koplate` INTEGER NOT NULL, `ostatok` INTEGER NOT NULL, `pdate` INTEGER, `summa` INTEGER NOT NULL, `ddata` INTEGER, `notes` TEXT NOT NULL, `state_row` INTEGER NOT NULL, PRIMARY KEY(`conscode`))"
        internal const val CREATE_SUBDIV =
            "CREATE TABLE IF NOT EXISTS `tblSUBDIV` (`sbdvcode` TEXT NOT NULL, `sbdvname` TEXT NOT NULL, `lchs` INTEGER NOT NULL, `tadres` TEXT NOT NULL, PRIMARY KEY(`sbdvcode`))"
        internal const val CREATE_SYS_MSG =
            "CREATE TABLE IF NOT EXISTS `tblSYS_MSG` (`id` INTEGER NOT NULL, `initdate` INTEGER, `text` TEXT NOT NULL, `flagread` INTEGER NOT NULL, `inputdate` INTEGER, PRIMARY KEY(`id`))"
        /**
         * Keyed by (conscode, mobile): one conscode can have several rows, one for each mobile
         * value.
         */
        internal const val CREATE_CONTACTS =
            "CREATE TABLE IF NOT EXISTS `tblCMSG_Contacts` (`login` TEXT NOT NULL, `conscode` INTEGER NOT NULL, `nname` TEXT NOT NULL, `adres` TEXT NOT NULL, `mobile` TEXT NOT NULL, `email` TEXT NOT NULL, `ddate` INTEGER, PRIMARY KEY(`conscode`, `mobile`))"
        internal const val CREATE_TEMPLATES =
            "CREATE TABLE IF NOT EXISTS `tblCMSG_Templates` (`login` TEXT NOT NULL, `title` TEXT NOT NULL, `context` TEXT NOT NULL, `ddate` INTEGER, PRIMARY KEY(`login`, `context`))"
        /**
         * With AUTOINCREMENT, SQLite assigns a growing id to each insert and never reuses ids of
         * deleted rows.
         */
        internal const val CREATE_MSG_HISTORY =
            "CREATE TABLE IF NOT EXISTS `tblCMSG_History` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conscode` INTEGER NOT NULL, `nname` TEXT NOT NULL, `adres` TEXT NOT NULL, `context` TEXT NOT NULL, `type_sending` TEXT NOT NULL, `mobile` TEXT NOT NULL, `email` TEXT NOT NULL, `ddate` INTEGER)"
        /**
         * Rows refer to tblPokaz only through the wcode value, with no foreign key, so deleting
         * from tblPokaz leaves history rows in place.
         */
        internal const val CREATE_POKAZ_HISTORY =
            "CREATE TABLE IF NOT EXISTS `tblPokazHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wcode` INTEGER NOT NULL, `currcount` INTEGER NOT NULL, `lastdate` INTEGER, `period` INTEGER)"
        internal const val CREATE_POKAZ_HISTORY_INDEX =
            "CREATE INDEX IF NOT EXISTS `index_tblPokazHistory_wcode` ON `tblPokazHistory` (`wcode`)"
        /**
         * synced and event_time are NOT NULL with no default, so every insert must supply them.
         */
        internal const val CREATE_POKAZ_JOURNAL =
            "CREATE TABLE IF NOT EXISTS `tblPokazJournal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fsbdvcode` TEXT NOT NULL, `is_prom` INTEGER NOT NULL, `conscode` INTEGER NOT NULL, `wcode` INTEGER NOT NULL, `event_type` TEXT NOT NULL, `currcount` INTEGER NOT NULL, `prevcount` INTEGER NOT NULL, `idreason` INTEGER NOT NULL, `photo_name` TEXT NOT NULL, `curruser` TEXT NOT NULL, `event_time` INTEGER NOT NULL, `period` INTEGER, `synced` INTEGER NOT NULL)"

        /** The fourteen tables in creation order; the names feed the invalidation tracker. */
        internal val TABLES = linkedMapOf(
            "tblSECTION" to CREATE_SECTION,
            "tblReason" to CREATE_REASON,
            "tblPokaz" to CREATE_POKAZ,
            "tblVedomost" to CREATE_VEDOMOST,
            "tblProm" to CREATE_PROM,
            "tblProverka" to CREATE_PROVERKA,
            "tblNePlatKvit" to CREATE_NEPLAT,
            "tblSUBDIV" to CREATE_SUBDIV,
            "tblSYS_MSG" to CREATE_SYS_MSG,
            "tblCMSG_Contacts" to CREATE_CONTACTS,
            "tblCMSG_Templates" to CREATE_TEMPLATES,
            "tblCMSG_History" to CREATE_MSG_HISTORY,
            "tblPokazHistory" to CREATE_POKAZ_HISTORY,
            "tblPokazJournal" to CREATE_POKAZ_JOURNAL,
        )

        /**
         * createAllTables runs these after every table, because each index names a table that must
         * already exist; a new index also needs a migration, since the schema check compares only
         * columns.
         */
        internal val INDICES = listOf(CREATE_POKAZ_INDEX, CREATE_POKAZ_HISTORY_INDEX)

        /** Adds a column unless an earlier build of the app already added it. */
        private fun SupportSQLiteDatabase.addColumn(table: String, column: String, definition: String) {
            val exists = query("PRAGMA table_info(`$table`)").use { c ->
                var found = false
                // Stops at the first match; for example, if tblPokaz already has lpuin, found
                // turns true on that row and the ALTER is skipped.
                while (!found && c.moveToNext()) found = c.getString(1) == column
                found
            }
            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null DEFAULT is given, so
            // each NOT NULL definition passed here carries DEFAULT 0, which existing rows receive.
            if (!exists) execSQL("ALTER TABLE `$table` ADD COLUMN `$column` $definition")
        }

        /** 1→2: переписка с абонентами и флаг «оставаться в системе». */
        @JvmField
        val migration1 = object : Migration(1, 2) {
            // IF NOT EXISTS in each DDL and the check in addColumn make a repeated run of this
            // migration harmless.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_CONTACTS)
                db.execSQL(CREATE_TEMPLATES)
                db.execSQL(CREATE_MSG_HISTORY)
                db.addColumn("tblSECTION", "stay_logged", "INTEGER NOT NULL DEFAULT 0")
            }
        }

        /** 2→3: история показаний. */
        @JvmField
        val migration2 = object : Migration(2, 3) {
            // The table is created before its wcode index, which needs the table to exist.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_POKAZ_HISTORY)
                db.execSQL(CREATE_POKAZ_HISTORY_INDEX)
            }
        }

        /** 3→4: журнал событий показаний. */
        @JvmField
        val migration3 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The journal has no index and is never altered later, so this one DDL gives it
                // the version 5 shape.
                db.execSQL(CREATE_POKAZ_JOURNAL)
            }
        }

        /** 4→5: поля ПУ в tblPokaz. */
        @JvmField
        val migration4 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // pu_lastdate is nullable and needs no default, so existing rows get NULL there.
                db.addColumn("tblPokaz", "lpuin", "INTEGER NOT NULL DEFAULT 0")
                db.addColumn("tblPokaz", "pu_lastdate", "INTEGER")
                db.addColumn("tblPokaz", "pu_currcount", "INTEGER NOT NULL DEFAULT 0")
                // With IF NOT EXISTS, an index that an older database already has is left as it
                // is.
                db.execSQL(CREATE_POKAZ_INDEX)
            }
        }
    }
}
