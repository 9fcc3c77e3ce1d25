/*
 * Implements PokazDao over the meter table tblPokaz, joining subscriber rows in tblVedomost for
 * the summary queries. Each read acquires a RoomSQLiteQuery or builds a SimpleSQLiteQuery, binds
 * the section code or keys, and runs a Callable through CoroutinesRoom.execute. That Callable
 * closes the cursor and releases a pooled statement. Writes reuse SharedSQLiteStatement fields
 * that are created once per DAO and acquired and released around each update. saveReading and
 * saveReason read the row, update it and write journal and history entries inside one transaction,
 * so those entries hold the values from before the change.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.PokazEntity
import com.alnotec.mobile.data.local.entity.PokazHistoryEntity
import com.alnotec.mobile.data.local.entity.PokazJournalEntity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Room DAO over tblPokaz. Each query runs in its own Callable class (e.g. MaxValueCallable); the
 * statements are the *Statement classes, run by the write *Callable classes.
 */
@Suppress("UNCHECKED_CAST")
class PokazDao_Impl(
    private val database: SprnDatabase,
) : PokazDao {
    /**
     * __db is internal so the Callable classes in this package can run their cursors against the
     * same database.
     */
    internal val __db: RoomDatabase = database

    /**
     * The adapter and statements below are created once and reused by every call, so each write
     * acquires and releases them instead of compiling new SQL.
     */
    private val __insertAdapterOfPokazEntity: EntityInsertionAdapter<PokazEntity> = PokazInsertAdapter(database)

    private val __markUploadedStatement: SharedSQLiteStatement = MarkUploadedStatement(database)

    private val __markPhotoUploadedStatement: SharedSQLiteStatement = MarkPhotoUploadedStatement(database)

    private val __savePhotoFromServerStatement: SharedSQLiteStatement = SavePhotoFromServerStatement(database)

    private val __deleteAllStatement: SharedSQLiteStatement = DeleteAllPokazStatement(database)

    private val __updateLocalFilePhotoStatement: SharedSQLiteStatement = UpdateLocalFilePhotoStatement(database)

    private val __updateLocalFilePhotoResetReasonStatement: SharedSQLiteStatement =
        UpdateLocalFilePhotoResetReasonStatement(database)

    private val __updateNewCountDateResetReasonStatement: SharedSQLiteStatement =
        UpdateNewCountDateResetReasonStatement(database)

    private val __updateNewCountIfEmptyStatement: SharedSQLiteStatement = UpdateNewCountIfEmptyStatement(database)

    private val __updateNewCountUploadStatement: SharedSQLiteStatement = UpdateNewCountUploadStatement(database)

    /**
     * Placeholder 1 takes the reason code and placeholder 2 the wcode.
     */
    private val __updateReasonStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "UPDATE tblPokaz SET idreason = ? WHERE wcode = ?"
    }

    /**
     * The bind order is idreason, new_lastdate, local_file_photo, then wcode. The statement also
     * sets nesnyt and upload to 0, so the meter counts as pending and unsent again.
     */
    private val __updateReasonLastDatePhotoStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String =
            "UPDATE tblPokaz SET idreason = ?, new_lastdate = ?, local_file_photo = ?, nesnyt = 0, upload = 0 WHERE wcode = ?"
    }

    // ── dashboard and summary ──────────────────────────────────────────

    /**
     * A meter is done when it has a reading of its own (accepted once uploaded, pending before),
     * or when its last reading on the server (max_lastdate) already falls in the month of its
     * period: taken automatically for lpu meters, earlier in the period for the others.
     */
    override suspend fun getPokazCounts(fsbdvcode: String): PokazDashboardCounts {
        // Column order: all meters, uploaded readings, pending readings, lpu meters already read
        // this month on the server, other meters read this month, uploaded rows, rows with a photo
        // locally or sent, and sent photos. A negative new_currcount means the meter has no
        // reading of its own. SAME_MONTH is pasted into the SQL text.
        val _statement = RoomSQLiteQuery.acquire(
            """
            SELECT COUNT(*),
                SUM(CASE WHEN new_currcount >= 0 AND upload = 1 THEN 1 ELSE 0 END),
                SUM(CASE WHEN new_currcount >= 0 AND upload = 0 THEN 1 ELSE 0 END),
                SUM(CASE WHEN new_currcount < 0 AND lpu = 1 AND $SAME_MONTH THEN 1 ELSE 0 END),
                SUM(CASE WHEN new_currcount < 0 AND lpu = 0 AND $SAME_MONTH THEN 1 ELSE 0 END),
                SUM(CASE WHEN upload = 1 THEN 1 ELSE 0 END),
                SUM(CASE WHEN local_file_photo != '' OR photo_upload = 1 THEN 1 ELSE 0 END),
                SUM(CASE WHEN photo_upload = 1 THEN 1 ELSE 0 END)
            FROM tblPokaz WHERE fsbdvcode = ?
            """, 1
        )
        _statement.bindString(1, fsbdvcode)
        // false means no transaction is opened for this read. The CancellationSignal lets a
        // cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), Callable {
            val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
            try {
                // SUM over no rows is NULL, which the cursor reads as 0.
                if (_cursor.moveToFirst()) {
                    PokazDashboardCounts(
                        _cursor.getInt(0), _cursor.getInt(1), _cursor.getInt(2), _cursor.getInt(3),
                        _cursor.getInt(4), _cursor.getInt(5), _cursor.getInt(6), _cursor.getInt(7)
                    )
                } else {
                    // An aggregate without GROUP BY yields one row even over an empty table, so
                    // this all-zero branch is a fallback only.
                    PokazDashboardCounts(0, 0, 0, 0, 0, 0, 0, 0)
                }
            } finally {
                // The cursor is closed before the statement goes back to Room's pool, even when
                // reading throws.
                _cursor.close()
                _statement.release()
            }
        })
    }

    /** Payment sums of the section's subscribers per day of the month of their payment date. */
    override suspend fun getPaymentDays(fsbdvcode: String): List<DayAmount> {
        // PAY_DAY turns a pdate on the 15th in local time into day 15. All payments on the 15th of
        // any month are summed into one row, and days with no payment do not appear.
        return readByCode(
            "SELECT $PAY_DAY AS day, SUM(summa) FROM tblVedomost WHERE fsbdvcode = ? AND pdate IS NOT NULL GROUP BY day ORDER BY day",
            fsbdvcode
        ) { PaymentDaysCallable(this, it) }
    }

    /**
     * The day parameter is compared with the PAY_DAY integer, so day 5 matches payments on the 5th
     * of every month, in pdate order.
     */
    override suspend fun getPaymentsForDay(fsbdvcode: String, day: Int): List<PaymentDetail> {
        val _statement = RoomSQLiteQuery.acquire(
            "SELECT conscode, consname, summa, adres FROM tblVedomost WHERE fsbdvcode = ? AND pdate IS NOT NULL AND $PAY_DAY = ? ORDER BY pdate",
            2
        )
        _statement.bindString(1, fsbdvcode)
        _statement.bindLong(2, day.toLong())
        // PaymentDetailsCallable releases this statement after reading.
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), PaymentDetailsCallable(this, _statement))
    }

    /** Meters and read meters per whcode of their subscriber. */
    override suspend fun getSnytoPok(fsbdvcode: String): List<WhcodeStats> {
        // The inner JOIN counts only meters whose conscode has a tblVedomost row. The third column
        // counts meters that have a reading, meaning new_currcount >= 0.
        return readByCode(
            "SELECT v.whcode, COUNT(*), SUM(CASE WHEN p.new_currcount >= 0 THEN 1 ELSE 0 END) " +
                "FROM tblPokaz p JOIN tblVedomost v ON v.conscode = p.conscode " +
                "WHERE p.fsbdvcode = ? GROUP BY v.whcode ORDER BY v.whcode",
            fsbdvcode
        ) { WhcodeStatsCallable(this, it) }
    }

    /** Meters per planned reading day (gday of the subscriber). */
    override suspend fun getSnytoPlan(fsbdvcode: String): List<DayCount> {
        // Days with no planned meters are absent from the result. A NULL gday forms its own group,
        // which sorts first.
        return readByCode(
            "SELECT v.gday, COUNT(*) FROM tblPokaz p JOIN tblVedomost v ON v.conscode = p.conscode " +
                "WHERE p.fsbdvcode = ? GROUP BY v.gday ORDER BY v.gday",
            fsbdvcode
        ) { PlanDayCountsCallable(this, it) }
    }

    /** Readings taken per day of the month of their date. */
    override suspend fun getSnytoFact(fsbdvcode: String): List<DayCount> {
        // new_lastdate is in milliseconds, so it is divided by 1000 to get the seconds that
        // 'unixepoch' expects. The day is taken in device local time, and rows without a date or
        // reading are skipped.
        return readByCode(
            "SELECT CAST(strftime('%d', new_lastdate / 1000, 'unixepoch', 'localtime') AS INTEGER) AS day, COUNT(*) " +
                "FROM tblPokaz WHERE fsbdvcode = ? AND new_currcount >= 0 AND new_lastdate IS NOT NULL " +
                "GROUP BY day ORDER BY day",
            fsbdvcode
        ) { FactDayCountsCallable(this, it) }
    }

    /** When the section's meters were last loaded from the server (ddata). */
    override suspend fun getLastUpdate(fsbdvcode: String): Long? {
        // MAX over a section with no rows is NULL, so the result is null.
        return readByCode("SELECT MAX(ddata) FROM tblPokaz WHERE fsbdvcode = ?", fsbdvcode) { MaxValueCallable(this, it) }
    }

    /** Readings taken on this device per whcode, for comparison with the server's svod. */
    override suspend fun getLocalIwm(fsbdvcode: String): List<WhcodeLocalIwm> {
        // Counts the same way as the third column of getSnytoPok, but the groups are not sorted.
        return readByCode(
            "SELECT v.whcode, SUM(CASE WHEN p.new_currcount >= 0 THEN 1 ELSE 0 END) " +
                "FROM tblPokaz p JOIN tblVedomost v ON v.conscode = p.conscode " +
                "WHERE p.fsbdvcode = ? GROUP BY v.whcode",
            fsbdvcode
        ) { LocalIwmCallable(this, it) }
    }

    /** Readings taken and not yet sent (the same pending set as the prom counts). */
    override suspend fun countReadyToSend(fsbdvcode: String): Int {
        // The section code is passed as a SimpleSQLiteQuery argument, and runRawQuery reads the
        // single count.
        return runRawQuery(
            SimpleSQLiteQuery(
                "SELECT COUNT(*) FROM tblPokaz WHERE fsbdvcode = ? AND upload = 0 AND nesnyt = 0 AND new_currcount >= 0",
                arrayOf(fsbdvcode)
            )
        )
    }

    // ── lookups ────────────────────────────────────────────────────────

    override suspend fun getById(wcode: Int): PokazEntity? {
        // With LIMIT 1 and firstOrNull, an unknown wcode gives null rather than throwing.
        val _query = SimpleSQLiteQuery("SELECT * FROM tblPokaz WHERE wcode = ? LIMIT 1", arrayOf(wcode))
        return loadByRawQuery(_query).firstOrNull()
    }

    override suspend fun getByWcodes(wcodes: List<Int>): List<PokazEntity> {
        val _stringBuilder = StringBuilder("SELECT * FROM tblPokaz WHERE wcode IN (")
        // One placeholder is added per wcode, so [3, 7] gives "IN (?,?)" with the values bound in
        // list order.
        appendPlaceholders(_stringBuilder, wcodes.size)
        _stringBuilder.append(")")
        return loadByRawQuery(SimpleSQLiteQuery(_stringBuilder.toString(), wcodes.toTypedArray()))
    }

    /** The section's current period: the newest positive period of its meters. */
    override suspend fun getPeriodByCode(fsbdvcode: String): Long? {
        // period > 0 leaves out zero and negative periods, so a section without a positive period
        // gives null.
        return readByCode("SELECT MAX(period) FROM tblPokaz WHERE fsbdvcode = ? AND period > 0", fsbdvcode) { MaxValueCallable(this, it) }
    }

    override suspend fun getPhotoInfoByCode(fsbdvcode: String): List<RepairPhotoInfo> {
        return readByCode("SELECT wcode, period, local_file_photo FROM tblPokaz WHERE fsbdvcode = ?", fsbdvcode) { RepairPhotoInfoCallable(this, it) }
    }

    override suspend fun getNullReadings(): List<NullReadingInfo> {
        // Takes no parameters and spans every section. A NULL new_currcount and a negative one
        // both count as having no reading.
        val _statement = RoomSQLiteQuery.acquire(
            "SELECT wcode, period FROM tblPokaz WHERE new_currcount IS NULL OR new_currcount < 0", 0
        )
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), NullReadingsCallable(this, _statement))
    }

    override suspend fun getMissingPhotos(fsbdvcode: String): List<MeterPhotoInfo> {
        // Both an empty string and NULL in local_file_photo count as a missing photo.
        return readByCode(
            "SELECT wcode, period FROM tblPokaz WHERE fsbdvcode = ? AND (local_file_photo = '' OR local_file_photo IS NULL)",
            fsbdvcode
        ) { MissingPhotosCallable(this, it) }
    }

    /** Meter brands (tmark) known from the loaded meters. */
    override suspend fun brandNames(): List<String> {
        // Empty brand names are left out, and DISTINCT with ORDER BY gives each brand once,
        // sorted.
        val _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tmark FROM tblPokaz WHERE tmark != '' ORDER BY tmark", 0)
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), StringListCallable(this, _statement))
    }

    /** Streets of the section that have at least one meter. */
    override suspend fun getStreets(fsbdvcode: String): List<String> {
        // The section filter applies to the subscriber row, v.fsbdvcode. DISTINCT collapses a
        // street with many meters into one entry.
        return readByCode(
            "SELECT DISTINCT v.strtname FROM tblVedomost v JOIN tblPokaz p ON p.conscode = v.conscode " +
                "WHERE v.fsbdvcode = ? ORDER BY v.strtname",
            fsbdvcode
        ) { StringListCallable(this, it) }
    }

    override suspend fun existsByWarehouseCode(whcode: Int): Boolean {
        // EXISTS always returns exactly one row holding 0 or 1.
        val _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM tblVedomost WHERE whcode = ?)", 1)
        _statement.bindLong(1, whcode.toLong())
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), ExistsCallable(this, _statement))
    }

    /**
     * SimpleSQLiteQuery carries its own arguments and is not pooled, so nothing is released for
     * raw queries.
     */
    override suspend fun runRawQuery(query: SimpleSQLiteQuery): Int =
        CoroutinesRoom.execute(__db, false, CancellationSignal(), RawQueryIntCallable(this, query))

    override suspend fun loadByRawQuery(query: SimpleSQLiteQuery): List<PokazEntity> =
        CoroutinesRoom.execute(__db, false, CancellationSignal(), RawPokazEntitiesCallable(this, query)) as List<PokazEntity>

    /** Re-runs the page query whenever the subscriber or meter tables change. */
    override fun observeByRawQuery(query: SimpleSQLiteQuery): Flow<List<NaselRowKeyEntity>> =
        CoroutinesRoom.createFlow(__db, false, arrayOf("tblVedomost", "tblPokaz"), NaselRowKeysCallable(this, query))

    // ── writes ─────────────────────────────────────────────────────────

    override suspend fun insertAll(items: List<PokazEntity>) {
        // true runs the insert as a write inside a transaction.
        CoroutinesRoom.execute(__db, true, InsertAllCallable(__db, __insertAdapterOfPokazEntity, items))
    }

    override suspend fun clearUploadBuffer() {
        CoroutinesRoom.execute(__db, true, ExecuteStatementCallable(__db, __deleteAllStatement))
    }

    override suspend fun replaceAll(items: List<PokazEntity>) {
        // The default replaceAll from PokazDao runs inside withTransaction, so all of its steps
        // commit together or roll back together.
        __db.withTransaction { super.replaceAll(items) }
    }

    override suspend fun saveReading(wcode: Int, currcount: Int, lastdate: Long, curruser: String) {
        __db.withTransaction {
            // The row is read inside the transaction before the update, so the journal's prevcount
            // and the history period come from the state this write replaces.
            val before = getById(wcode)
            CoroutinesRoom.execute(__db, true, Callable {
                val _stmt: SupportSQLiteStatement = __updateNewCountUploadStatement.acquire()
                // The binds fill placeholders 1 to 4 with currcount, lastdate, curruser and wcode.
                _stmt.bindLong(1, currcount.toLong())
                _stmt.bindLong(2, lastdate)
                _stmt.bindString(3, curruser)
                _stmt.bindLong(4, wcode.toLong())
                try {
                    _stmt.executeUpdateDelete()
                } finally {
                    // Releasing in finally hands the shared statement back even if the update
                    // throws, so the next acquire can reuse it.
                    __updateNewCountUploadStatement.release(_stmt)
                }
            })
            // For an unknown wcode the update changes nothing, and no journal or history entry is
            // written.
            if (before != null) {
                // The reading event keeps the meter's previous reason and photo, and records the
                // old new_currcount as prevcount.
                database.pokazJournalDao().insert(
                    journalEvent(before, EVENT_READING, currcount, before.idreason, before.localFilePhoto, curruser, lastdate)
                )
                // The history entry stores the period the meter had before this write.
                database.pokazHistoryDao().insert(
                    PokazHistoryEntity(wcode = wcode, currcount = currcount, lastdate = lastdate, period = before.period)
                )
            }
        }
    }

    override suspend fun saveReason(wcode: Int, idreason: Int, lastdate: Long, localFilePhoto: String, curruser: String) {
        __db.withTransaction {
            val before = getById(wcode)
            CoroutinesRoom.execute(
                __db, true,
                UpdateReasonLastDatePhotoCallable(__db, __updateReasonLastDatePhotoStatement, idreason, lastdate, localFilePhoto, wcode)
            )
            // The reason event stores the unchanged reading as currcount, so currcount and
            // prevcount are both the old new_currcount.
            if (before != null) {
                database.pokazJournalDao().insert(
                    journalEvent(before, EVENT_REASON, before.newCurrcount, idreason, localFilePhoto, curruser, lastdate)
                )
            }
        }
    }

    override suspend fun resetReason(wcode: Int) {
        // Runs the statement that sets only idreason for this wcode.
        CoroutinesRoom.execute(__db, true, UpdateReasonCodeCallable(__db, __updateReasonStatement, wcode))
    }

    override suspend fun markUploaded(wcode: Int) {
        CoroutinesRoom.execute(__db, true, ResetReasonCallable(__db, __markUploadedStatement, wcode))
    }

    override suspend fun markPhotoUploaded(remotePath: String, wcode: Int) {
        CoroutinesRoom.execute(__db, true, UpdateValueCallable(__db, __markPhotoUploadedStatement, remotePath, wcode))
    }

    override suspend fun savePhotoFromServer(wcode: Int, localPath: String, remotePath: String) {
        CoroutinesRoom.execute(
            __db, true, UpdateTwoValuesCallable(__db, __savePhotoFromServerStatement, localPath, remotePath, wcode)
        )
    }

    override suspend fun updatePhotoPath(path: String, wcode: Int) {
        CoroutinesRoom.execute(__db, true, UpdateFileNameCallable(__db, __updateLocalFilePhotoStatement, path, wcode))
    }

    override suspend fun updatePhotoLocalization(path: String, wcode: Int) {
        CoroutinesRoom.execute(
            __db, true, UpdateValueWcodeCallable(__db, __updateLocalFilePhotoResetReasonStatement, path, wcode)
        )
    }

    /**
     * Both clearPhotoPath overloads and updatePhotoPath share __updateLocalFilePhotoStatement and
     * differ only in the Callable and the value they bind.
     */
    override suspend fun clearPhotoPath(wcode: Int) {
        CoroutinesRoom.execute(__db, true, EmptyValueCallable(__db, __updateLocalFilePhotoStatement, wcode))
    }

    override suspend fun clearPhotoPath(value: String, wcode: Int) {
        CoroutinesRoom.execute(__db, true, UpdateValueWcodeCallable(__db, __updateLocalFilePhotoStatement, value, wcode))
    }

    override suspend fun updateReadings(wcode: Int, currcount: Int, eventTime: Long) {
        CoroutinesRoom.execute(
            __db, true,
            UpdateCurrCountCallable(__db, __updateNewCountDateResetReasonStatement, currcount, eventTime, wcode)
        )
    }

    override suspend fun mergeServerReading(
        wcode: Int,
        newCurrcount: Int,
        newLastdate: Long?,
        idreason: Int,
        nesnyt: Boolean,
    ): Int {
        // A null result from the Callable becomes 0.
        return CoroutinesRoom.execute(
            __db, true,
            UpdateIsUploadedCallable(__db, __updateNewCountIfEmptyStatement, newCurrcount, newLastdate, idreason, nesnyt, wcode)
        ) ?: 0
    }

    /** Runs a one-shot query whose only parameter is the section code. */
    private suspend fun <T> readByCode(sql: String, fsbdvcode: String, callable: (RoomSQLiteQuery) -> Callable<T>): T {
        // The query has exactly one argument, the section code, and the Callable built from it
        // must release the statement.
        val _statement = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindString(1, fsbdvcode)
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), callable(_statement))
    }

    /**
     * Builds a journal row from the meter's state before the write. isProm is always false, and
     * prevcount, fsbdvcode, conscode and period come from that earlier row.
     */
    private fun journalEvent(
        row: PokazEntity,
        eventType: String,
        currcount: Int,
        idreason: Int,
        photo: String,
        curruser: String,
        eventTime: Long,
    ) = PokazJournalEntity(
        fsbdvcode = row.fsbdvcode,
        isProm = false,
        conscode = row.conscode,
        wcode = row.wcode,
        eventType = eventType,
        currcount = currcount,
        prevcount = row.newCurrcount,
        idreason = idreason,
        photoName = photo,
        curruser = curruser,
        eventTime = eventTime,
        period = row.period,
    )

    // Columns missing from a raw query's result are filled with null, 0, false or "".
    internal fun __entityCursorConverter_comSprnMobileDataLocalEntityPokazEntity(cursor: Cursor): PokazEntity {
        // int does not check isNull, unlike long and text, so its result for a NULL value depends
        // on getInt.
        fun int(name: String): Int = getColumnIndex(cursor, name).let { if (it == -1) 0 else cursor.getInt(it) }
        fun long(name: String): Long? = getColumnIndex(cursor, name).let { if (it == -1 || cursor.isNull(it)) null else cursor.getLong(it) }
        fun text(name: String): String = getColumnIndex(cursor, name).let { if (it == -1 || cursor.isNull(it)) "" else cursor.getString(it) }
        // Any nonzero value counts as true, so both 1 and 2 give true.
        fun flag(name: String): Boolean = int(name) != 0
        return PokazEntity(
            fsbdvcode = text("fsbdvcode"), conscode = int("conscode"), wcode = int("wcode"),
            dateset = long("dateset"), startcount = int("startcount"), factnumb = text("factnumb"),
            preLastdate = long("pre_lastdate"), preCurrcount = int("pre_currcount"),
            maxLastdate = long("max_lastdate"), maxCurrcount = int("max_currcount"),
            newLastdate = long("new_lastdate"), newCurrcount = int("new_currcount"),
            pover = long("pover"), sledpover = long("sledpover"), curruser = text("curruser"),
            period = long("period"), ddata = long("ddata"), upload = flag("upload"), nesnyt = flag("nesnyt"),
            remoteFilePhoto = text("remote_file_photo"), localFilePhoto = text("local_file_photo"),
            photoUpload = flag("photo_upload"), idreason = int("idreason"), lkontr = flag("lkontr"),
            tmark = text("tmark"), kdiam = int("kdiam"), className = text("class_name"), tplomba = text("tplomba"),
            dborderI = long("dborderI"), deorderI = long("deorderI"),
            dborderII = long("dborderII"), deorderII = long("deorderII"),
            photoNeed = flag("photo_need"), lpu = flag("lpu"), nmodem = text("nmodem"), lpuin = flag("lpuin"),
            puLastdate = long("pu_lastdate"), puCurrcount = int("pu_currcount"),
        )
    }

    private companion object {
        /**
         * These strings are stored as the journal's eventType for the two kinds of write.
         */
        const val EVENT_READING = "reading"
        const val EVENT_REASON = "reason"

        /** max_lastdate falls in the month of period (both epoch milliseconds, local time). */
        const val SAME_MONTH = "strftime('%Y-%m', max_lastdate / 1000, 'unixepoch', 'localtime') = " +
            "strftime('%Y-%m', period / 1000, 'unixepoch', 'localtime')"

        /**
         * strftime '%d' returns zero-padded text such as "05". The CAST makes it the integer 5, so
         * it groups numerically and matches the bound day parameter.
         */
        const val PAY_DAY = "CAST(strftime('%d', pdate / 1000, 'unixepoch', 'localtime') AS INTEGER)"
    }
}
