/*
 * Stores and reads tblNePlatKvit rows through Room for the NePlatKvitDao interface. The write
 * statements are compiled once in init and reused across calls. Every write runs inside a database
 * transaction through CoroutinesRoom.execute: one bulk replace-insert, one full delete and two
 * single-column updates keyed by conscode. The two one-shot reads return a sum and a row count for
 * one fsbdvcode. The three Flow methods register tblNePlatKvit with Room's invalidation tracker,
 * so any write made through this class makes them re-run their query and emit a fresh list of
 * NePlatKvitEntity.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.NePlatKvitEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Takes the app's SprnDatabase and keeps it as a plain RoomDatabase. All statements and queries
 * below run against that single instance, so their transactions and change notifications are
 * shared.
 */
class NePlatKvitDao_Impl(database: SprnDatabase) : NePlatKvitDao {
    /**
     * Database handle used to begin and end transactions, run cursors and build Flows. It is
     * assigned once in init and never replaced.
     */
    val __db: RoomDatabase

    /**
     * Converts a NePlatKvitEntity into one INSERT OR REPLACE execution. Its compiled statement is
     * reused for every element of a batch, so a list costs a single compile.
     */
    val __insertionAdapterOfNePlatKvitEntity: EntityInsertionAdapter<NePlatKvitEntity>

    /**
     * Reusable compiled UPDATE of the notes column. Each use must be paired with release so the
     * next caller can reuse the statement.
     */
    val __updateNotesStatement: SharedSQLiteStatement

    /**
     * Reusable compiled UPDATE of state_row, keyed by conscode. It is acquired and released the
     * same way as the notes statement.
     */
    val __updateStateStatement: SharedSQLiteStatement

    /**
     * Reusable compiled DELETE with no WHERE clause, so each execution empties the whole table.
     */
    val __deleteAllStatement: SharedSQLiteStatement

    init {
        __db = database
        // Each entity becomes one INSERT OR REPLACE. With OR REPLACE, SQLite deletes any existing
        // row that conflicts on the table's primary key or a unique constraint and inserts the new
        // row, instead of failing the batch.
        __insertionAdapterOfNePlatKvitEntity = object : EntityInsertionAdapter<NePlatKvitEntity>(database) {
            override fun createQuery(): String {
                // The 24 column names and the 24 placeholders must stay in the same order as the
                // bind indexes below. Adding or moving a column means changing all three together.
                return "INSERT OR REPLACE INTO `tblNePlatKvit` (`fsbdvcode`,`conscode`,`strtname`,`house`,`apartm`,`sect`,`consname`,`dolg`,`peni`,`dolgowm`,`gv`,`to_`,`prostoy`,`nrc`,`seti`,`svarka`,`pps`,`koplate`,`ostatok`,`pdate`,`summa`,`ddata`,`notes`,`state_row`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Fills placeholders 1 to 24 in column-list order. Int properties are widened with
            // toLong because SupportSQLiteStatement binds integers only as Long. For example,
            // apartm = 12 is bound as 12L at index 5.
            override fun bind(statement: SupportSQLiteStatement, entity: NePlatKvitEntity) {
                statement.bindString(1, entity.fsbdvcode)
                statement.bindLong(2, entity.conscode.toLong())
                statement.bindString(3, entity.strtname)
                statement.bindString(4, entity.house)
                statement.bindLong(5, entity.apartm.toLong())
                statement.bindString(6, entity.sect)
                statement.bindString(7, entity.consname)
                statement.bindLong(8, entity.dolg.toLong())
                statement.bindLong(9, entity.peni.toLong())
                statement.bindLong(10, entity.dolgowm.toLong())
                statement.bindLong(11, entity.gv.toLong())
                // The entity property `to` is written to the column `to_`. The readers below map
                // `to_` back into the same constructor position.
                statement.bindLong(12, entity.to.toLong())
                statement.bindLong(13, entity.prostoy.toLong())
                statement.bindLong(14, entity.nrc.toLong())
                statement.bindLong(15, entity.seti.toLong())
                statement.bindLong(16, entity.svarka.toLong())
                statement.bindLong(17, entity.pps.toLong())
                statement.bindLong(18, entity.koplate.toLong())
                statement.bindLong(19, entity.ostatok.toLong())
                // pdate and ddata are the only nullable numeric properties. They are copied to
                // locals so the null check and the bind see the same value. A null becomes SQL
                // NULL instead of being bound as 0.
                val _tmpPdate: Long? = entity.pdate
                if (_tmpPdate == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindLong(20, _tmpPdate)
                }
                statement.bindLong(21, entity.summa.toLong())
                val _tmpDdata: Long? = entity.ddata
                if (_tmpDdata == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindLong(22, _tmpDdata)
                }
                // notes is bound with bindString, which accepts no null. This column always
                // receives text from the entity.
                statement.bindString(23, entity.notes)
                statement.bindLong(24, entity.stateRow.toLong())
            }
        }
        // Sets notes on every row whose conscode matches, whatever its fsbdvcode. Its first
        // placeholder is the text and its second is the code.
        __updateNotesStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "UPDATE tblNePlatKvit SET notes = ? WHERE conscode = ?"
            }
        }
        // Same shape as the notes update, but it writes the integer state_row. Index 1 is the new
        // state and index 2 is the conscode.
        __updateStateStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "UPDATE tblNePlatKvit SET state_row = ? WHERE conscode = ?"
            }
        }
        // Removes all rows from every fsbdvcode.
        __deleteAllStatement = object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM tblNePlatKvit"
            }
        }
    }

    /**
     * Writes the whole list in one transaction on Room's write path (the second argument is true).
     * Either every element is stored or, if one insert throws, none are. An empty list still opens
     * and commits a transaction that changes nothing.
     */
    override suspend fun insertKvits(kvits: List<NePlatKvitEntity>) {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                // Without this outer transaction, each row would commit on its own. A failure
                // partway through would then leave a partial batch behind, and observers could be
                // notified once per row.
                __db.beginTransaction()
                try {
                    // Runs the adapter's compiled statement once per element in list order. If two
                    // elements conflict on a key, the later one replaces the earlier one, because
                    // of OR REPLACE.
                    __insertionAdapterOfNePlatKvitEntity.insert(kvits)
                    __db.setTransactionSuccessful()
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached. If the
                    // insert threw, the batch is rolled back here.
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Empties tblNePlatKvit in a transaction. Every Flow from this class then re-queries and emits
     * an empty list.
     */
    override suspend fun deleteAllKvits() {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                // acquire hands out the shared compiled DELETE. The outer finally returns it even
                // when the delete or the transaction throws.
                val _stmt: SupportSQLiteStatement = __deleteAllStatement.acquire()
                try {
                    // The transaction opens after the statement is acquired. This way release runs
                    // whether begin, execute or end fails.
                    __db.beginTransaction()
                    try {
                        _stmt.executeUpdateDelete()
                        __db.setTransactionSuccessful()
                    } finally {
                        __db.endTransaction()
                    }
                } finally {
                    // Releasing lets later deleteAllKvits calls reuse the same compiled statement
                    // instead of compiling it again.
                    __deleteAllStatement.release(_stmt)
                }
            }
        })
    }

    /**
     * Despite the name, returns the sum of dolg + peni + dolgowm over all rows for the fsbdvcode,
     * or null. For example, rows (100, 10, 5) and (50, 0, 0) give 115 + 50 = 165.
     */
    override suspend fun getKvitCount(fsbdvcode: String): Long? {
        // SUM over zero matching rows yields one row holding NULL, not 0. That is why the result
        // type is nullable.
        val _sql: String = "SELECT SUM(dolg + peni + dolgowm) FROM tblNePlatKvit WHERE fsbdvcode = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, fsbdvcode)
        // Passing a CancellationSignal lets Room abandon the read when the calling coroutine is
        // cancelled. The false argument keeps the read outside a transaction.
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
            Callable<Long?> {
            override fun call(): Long? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _result: Long?
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getLong(0)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Emits every row for one fsbdvcode, ordered by conscode. It emits once on collection and
     * again after any write to tblNePlatKvit made through this database.
     */
    override fun observeKvits(fsbdvcode: String): Flow<List<NePlatKvitEntity>> {
        // Only the fsbdvcode equality filters the rows. Ties on conscode keep whatever order
        // SQLite returns.
        val _sql: String = "SELECT * FROM tblNePlatKvit WHERE fsbdvcode = ? ORDER BY conscode"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, fsbdvcode)
        // The table list tells Room which invalidations re-run the callable. Each run builds a new
        // list from a new cursor, while the bound query object is reused.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("tblNePlatKvit"), object :
            Callable<ArrayList<NePlatKvitEntity>> {
            override fun call(): ArrayList<NePlatKvitEntity> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    // Column positions are looked up by name once per run, before the loop.
                    // getColumnIndexOrThrow throws if a column is missing from the result, so a
                    // renamed column fails here instead of reading the wrong data.
                    val _cursorIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
                    val _cursorIndexOfConsCode: Int = getColumnIndexOrThrow(_cursor, "conscode")
                    val _cursorIndexOfStrtname: Int = getColumnIndexOrThrow(_cursor, "strtname")
                    val _cursorIndexOfHouse: Int = getColumnIndexOrThrow(_cursor, "house")
                    val _cursorIndexOfApartm: Int = getColumnIndexOrThrow(_cursor, "apartm")
                    val _cursorIndexOfSect: Int = getColumnIndexOrThrow(_cursor, "sect")
                    val _cursorIndexOfConsName: Int = getColumnIndexOrThrow(_cursor, "consname")
                    val _cursorIndexOfDolg: Int = getColumnIndexOrThrow(_cursor, "dolg")
                    val _cursorIndexOfPeni: Int = getColumnIndexOrThrow(_cursor, "peni")
                    val _cursorIndexOfDolgowm: Int = getColumnIndexOrThrow(_cursor, "dolgowm")
                    val _cursorIndexOfGv: Int = getColumnIndexOrThrow(_cursor, "gv")
                    val _cursorIndexOfTo: Int = getColumnIndexOrThrow(_cursor, "to_")
                    val _cursorIndexOfProstoy: Int = getColumnIndexOrThrow(_cursor, "prostoy")
                    val _cursorIndexOfNrc: Int = getColumnIndexOrThrow(_cursor, "nrc")
                    val _cursorIndexOfSeti: Int = getColumnIndexOrThrow(_cursor, "seti")
                    val _cursorIndexOfSvarka: Int = getColumnIndexOrThrow(_cursor, "svarka")
                    val _cursorIndexOfPps: Int = getColumnIndexOrThrow(_cursor, "pps")
                    val _cursorIndexOfKoplate: Int = getColumnIndexOrThrow(_cursor, "koplate")
                    val _cursorIndexOfOstatok: Int = getColumnIndexOrThrow(_cursor, "ostatok")
                    val _cursorIndexOfPdate: Int = getColumnIndexOrThrow(_cursor, "pdate")
                    val _cursorIndexOfSumma: Int = getColumnIndexOrThrow(_cursor, "summa")
                    val _cursorIndexOfDdata: Int = getColumnIndexOrThrow(_cursor, "ddata")
                    val _cursorIndexOfNotes: Int = getColumnIndexOrThrow(_cursor, "notes")
                    val _cursorIndexOfStateRow: Int = getColumnIndexOrThrow(_cursor, "state_row")
                    // Sized from the cursor's row count so the list never grows while rows are
                    // added.
                    val _result: ArrayList<NePlatKvitEntity> =
                        ArrayList<NePlatKvitEntity>(_cursor.getCount())
                    // moveToNext starts before the first row. A query with no matches skips the
                    // loop and returns an empty list, never null.
                    while (_cursor.moveToNext()) {
                        val _item: NePlatKvitEntity
                        val _tmpFsbdvcode: String
                        _tmpFsbdvcode = _cursor.getString(_cursorIndexOfFsbdvcode)
                        val _tmpConsCode: Int
                        _tmpConsCode = _cursor.getInt(_cursorIndexOfConsCode)
                        val _tmpStrtname: String
                        _tmpStrtname = _cursor.getString(_cursorIndexOfStrtname)
                        val _tmpHouse: String
                        _tmpHouse = _cursor.getString(_cursorIndexOfHouse)
                        val _tmpApartm: Int
                        _tmpApartm = _cursor.getInt(_cursorIndexOfApartm)
                        val _tmpSect: String
                        _tmpSect = _cursor.getString(_cursorIndexOfSect)
                        val _tmpConsName: String
                        _tmpConsName = _cursor.getString(_cursorIndexOfConsName)
                        val _tmpDolg: Int
                        _tmpDolg = _cursor.getInt(_cursorIndexOfDolg)
                        val _tmpPeni: Int
                        _tmpPeni = _cursor.getInt(_cursorIndexOfPeni)
                        val _tmpDolgowm: Int
                        _tmpDolgowm = _cursor.getInt(_cursorIndexOfDolgowm)
                        val _tmpGv: Int
                        _tmpGv = _cursor.getInt(_cursorIndexOfGv)
                        val _tmpTo: Int
                        _tmpTo = _cursor.getInt(_cursorIndexOfTo)
                        val _tmpProstoy: Int
                        _tmpProstoy = _cursor.getInt(_cursorIndexOfProstoy)
                        val _tmpNrc: Int
                        _tmpNrc = _cursor.getInt(_cursorIndexOfNrc)
                        val _tmpSeti: Int
                        _tmpSeti = _cursor.getInt(_cursorIndexOfSeti)
                        val _tmpSvarka: Int
                        _tmpSvarka = _cursor.getInt(_cursorIndexOfSvarka)
                        val _tmpPps: Int
                        _tmpPps = _cursor.getInt(_cursorIndexOfPps)
                        val _tmpKoplate: Int
                        _tmpKoplate = _cursor.getInt(_cursorIndexOfKoplate)
                        val _tmpOstatok: Int
                        _tmpOstatok = _cursor.getInt(_cursorIndexOfOstatok)
                        // getLong on a NULL column would return 0. The isNull check keeps a
                        // missing pdate as null, so it round-trips the bindNull used on insert.
                        val _tmpPdate: Long?
                        if (_cursor.isNull(_cursorIndexOfPdate)) {
                            _tmpPdate = null
                        } else {
                            _tmpPdate = _cursor.getLong(_cursorIndexOfPdate)
                        }
                        val _tmpSumma: Int
                        _tmpSumma = _cursor.getInt(_cursorIndexOfSumma)
                        val _tmpDdata: Long?
                        if (_cursor.isNull(_cursorIndexOfDdata)) {
                            _tmpDdata = null
                        } else {
                            _tmpDdata = _cursor.getLong(_cursorIndexOfDdata)
                        }
                        val _tmpNotes: String
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                        val _tmpStateRow: Int
                        _tmpStateRow = _cursor.getInt(_cursorIndexOfStateRow)
                        // Arguments are positional and must follow the constructor's parameter
                        // order. This is the same order used by the insert binding: `to_` goes
                        // into slot 12, pdate into slot 20 and ddata into slot 22.
                        _item = NePlatKvitEntity(
                            _tmpFsbdvcode,
                            _tmpConsCode,
                            _tmpStrtname,
                            _tmpHouse,
                            _tmpApartm,
                            _tmpSect,
                            _tmpConsName,
                            _tmpDolg,
                            _tmpPeni,
                            _tmpDolgowm,
                            _tmpGv,
                            _tmpTo,
                            _tmpProstoy,
                            _tmpNrc,
                            _tmpSeti,
                            _tmpSvarka,
                            _tmpPps,
                            _tmpKoplate,
                            _tmpOstatok,
                            _tmpPdate,
                            _tmpSumma,
                            _tmpDdata,
                            _tmpNotes,
                            _tmpStateRow
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // The bound query is shared by every re-run of this Flow, so it cannot be released
            // after one read. It goes back to Room's pool only when this callable is finalized.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Despite the name, writes the notes text into every row with the given conscode, across all
     * fsbdvcode values. A conscode that matches no row commits a transaction that changes nothing.
     */
    override suspend fun updateKvitStatus(notes: String, conscode: Int) {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                // Binding happens right after acquire. Index 1 is the text and index 2 is conscode
                // widened to Long, which matches the placeholder order in the UPDATE.
                val _stmt: SupportSQLiteStatement = __updateNotesStatement.acquire()
                _stmt.bindString(1, notes)
                _stmt.bindLong(2, conscode.toLong())
                // The update runs in a transaction so that observers of tblNePlatKvit get their
                // invalidation when the transaction ends.
                try {
                    __db.beginTransaction()
                    try {
                        _stmt.executeUpdateDelete()
                        __db.setTransactionSuccessful()
                    } finally {
                        __db.endTransaction()
                    }
                } finally {
                    // Release sits in the outer finally, so the shared notes statement is returned
                    // even if the update or the commit throws.
                    __updateNotesStatement.release(_stmt)
                }
            }
        })
    }

    /**
     * Despite the name, returns nothing and reads no total: it sets state_row to state on every
     * row with the given conscode. Flows filtered by state_row then re-emit with the row moved
     * between states.
     */
    override suspend fun getKvitTotal(conscode: Int, state: Int) {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                // Uses the shared state statement. Concurrent callers each acquire it in turn, and
                // none keeps it past this call.
                val _stmt: SupportSQLiteStatement = __updateStateStatement.acquire()
                // Parameter order is reversed relative to the method signature: state is bound at
                // index 1 (SET) and conscode at index 2 (WHERE).
                _stmt.bindLong(1, state.toLong())
                _stmt.bindLong(2, conscode.toLong())
                try {
                    __db.beginTransaction()
                    try {
                        _stmt.executeUpdateDelete()
                        __db.setTransactionSuccessful()
                    } finally {
                        __db.endTransaction()
                    }
                } finally {
                    __updateStateStatement.release(_stmt)
                }
            }
        })
    }

    /**
     * Returns how many rows belong to fsbdvcode. The query runs once, off the transaction path,
     * and can be cancelled with the calling coroutine.
     */
    override suspend fun getKvitByCode(fsbdvcode: String): Int {
        // COUNT(*) always produces exactly one row, holding 0 when nothing matches. So the result
        // reflects the table and not the 0 fallback below.
        val _sql: String = "SELECT COUNT(*) FROM tblNePlatKvit WHERE fsbdvcode = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, fsbdvcode)
        val _cancellationSignal: CancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int> {
            override fun call(): Int {
                val _cursor: android.database.Cursor = query(__db, _statement, false, null)
                try {
                    val _result: Int
                    // Reads the single aggregate column at index 0. The statement is released in
                    // the finally below because this query runs only once, unlike the Flow
                    // queries.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0)
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Emits the rows for one fsbdvcode whose state_row equals state, ordered by conscode. Any
     * write through this class, including the state update above, re-runs it.
     */
    override fun observeKvitsByConscode(
        state: Int,
        fsbdvcode: String
    ): Flow<List<NePlatKvitEntity>> {
        // Two placeholders: fsbdvcode first, then state_row. This is the opposite of the method's
        // parameter order.
        val _sql: String = """
        SELECT * FROM tblNePlatKvit
        WHERE fsbdvcode = ? AND state_row = ?
        ORDER BY conscode
    """
        // The 2 must equal the number of placeholders, or binding index 2 would fall outside the
        // query's argument slots.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        // fsbdvcode goes to index 1 and state to index 2, matching the WHERE clause even though
        // the method takes state first.
        _statement.bindString(1, fsbdvcode)
        _statement.bindLong(2, state.toLong())
        // The callable is registered for the same single table, so a change to any row, even one
        // with a different fsbdvcode, re-runs this query.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("tblNePlatKvit"), object :
            Callable<ArrayList<NePlatKvitEntity>> {
            override fun call(): ArrayList<NePlatKvitEntity> {
                val _cursor: android.database.Cursor = query(__db, _statement, false, null)
                try {
                    // Index lookup and row mapping here mirror observeKvits. Any column change has
                    // to be repeated in all three Flow readers and in the insert binding.
                    val _cursorIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
                    val _cursorIndexOfConsCode: Int = getColumnIndexOrThrow(_cursor, "conscode")
                    val _cursorIndexOfStrtname: Int = getColumnIndexOrThrow(_cursor, "strtname")
                    val _cursorIndexOfHouse: Int = getColumnIndexOrThrow(_cursor, "house")
                    val _cursorIndexOfApartm: Int = getColumnIndexOrThrow(_cursor, "apartm")
                    val _cursorIndexOfSect: Int = getColumnIndexOrThrow(_cursor, "sect")
                    val _cursorIndexOfConsName: Int = getColumnIndexOrThrow(_cursor, "consname")
                    val _cursorIndexOfDolg: Int = getColumnIndexOrThrow(_cursor, "dolg")
                    val _cursorIndexOfPeni: Int = getColumnIndexOrThrow(_cursor, "peni")
                    val _cursorIndexOfDolgowm: Int = getColumnIndexOrThrow(_cursor, "dolgowm")
                    val _cursorIndexOfGv: Int = getColumnIndexOrThrow(_cursor, "gv")
                    val _cursorIndexOfTo: Int = getColumnIndexOrThrow(_cursor, "to_")
                    val _cursorIndexOfProstoy: Int = getColumnIndexOrThrow(_cursor, "prostoy")
                    val _cursorIndexOfNrc: Int = getColumnIndexOrThrow(_cursor, "nrc")
                    val _cursorIndexOfSeti: Int = getColumnIndexOrThrow(_cursor, "seti")
                    val _cursorIndexOfSvarka: Int = getColumnIndexOrThrow(_cursor, "svarka")
                    val _cursorIndexOfPps: Int = getColumnIndexOrThrow(_cursor, "pps")
                    val _cursorIndexOfKoplate: Int = getColumnIndexOrThrow(_cursor, "koplate")
                    val _cursorIndexOfOstatok: Int = getColumnIndexOrThrow(_cursor, "ostatok")
                    val _cursorIndexOfPdate: Int = getColumnIndexOrThrow(_cursor, "pdate")
                    val _cursorIndexOfSumma: Int = getColumnIndexOrThrow(_cursor, "summa")
                    val _cursorIndexOfDdata: Int = getColumnIndexOrThrow(_cursor, "ddata")
                    val _cursorIndexOfNotes: Int = getColumnIndexOrThrow(_cursor, "notes")
                    val _cursorIndexOfStateRow: Int = getColumnIndexOrThrow(_cursor, "state_row")
                    val _result: ArrayList<NePlatKvitEntity> =
                        ArrayList<NePlatKvitEntity>(_cursor.getCount())
                    // An empty match produces an empty list, so collectors see an empty emission
                    // rather than no emission.
                    while (_cursor.moveToNext()) {
                        val _item: NePlatKvitEntity
                        val _tmpFsbdvcode: String
                        _tmpFsbdvcode = _cursor.getString(_cursorIndexOfFsbdvcode)
                        val _tmpConsCode: Int
                        _tmpConsCode = _cursor.getInt(_cursorIndexOfConsCode)
                        val _tmpStrtname: String
                        _tmpStrtname = _cursor.getString(_cursorIndexOfStrtname)
                        val _tmpHouse: String
                        _tmpHouse = _cursor.getString(_cursorIndexOfHouse)
                        val _tmpApartm: Int
                        _tmpApartm = _cursor.getInt(_cursorIndexOfApartm)
                        val _tmpSect: String
                        _tmpSect = _cursor.getString(_cursorIndexOfSect)
                        val _tmpConsName: String
                        _tmpConsName = _cursor.getString(_cursorIndexOfConsName)
                        val _tmpDolg: Int
                        _tmpDolg = _cursor.getInt(_cursorIndexOfDolg)
                        val _tmpPeni: Int
                        _tmpPeni = _cursor.getInt(_cursorIndexOfPeni)
                        val _tmpDolgowm: Int
                        _tmpDolgowm = _cursor.getInt(_cursorIndexOfDolgowm)
                        val _tmpGv: Int
                        _tmpGv = _cursor.getInt(_cursorIndexOfGv)
                        val _tmpTo: Int
                        _tmpTo = _cursor.getInt(_cursorIndexOfTo)
                        val _tmpProstoy: Int
                        _tmpProstoy = _cursor.getInt(_cursorIndexOfProstoy)
                        val _tmpNrc: Int
                        _tmpNrc = _cursor.getInt(_cursorIndexOfNrc)
                        val _tmpSeti: Int
                        _tmpSeti = _cursor.getInt(_cursorIndexOfSeti)
                        val _tmpSvarka: Int
                        _tmpSvarka = _cursor.getInt(_cursorIndexOfSvarka)
                        val _tmpPps: Int
                        _tmpPps = _cursor.getInt(_cursorIndexOfPps)
                        val _tmpKoplate: Int
                        _tmpKoplate = _cursor.getInt(_cursorIndexOfKoplate)
                        val _tmpOstatok: Int
                        _tmpOstatok = _cursor.getInt(_cursorIndexOfOstatok)
                        // As in the other readers, nullable dates stay null rather than becoming
                        // 0.
                        val _tmpPdate: Long?
                        if (_cursor.isNull(_cursorIndexOfPdate)) {
                            _tmpPdate = null
                        } else {
                            _tmpPdate = _cursor.getLong(_cursorIndexOfPdate)
                        }
                        val _tmpSumma: Int
                        _tmpSumma = _cursor.getInt(_cursorIndexOfSumma)
                        val _tmpDdata: Long?
                        if (_cursor.isNull(_cursorIndexOfDdata)) {
                            _tmpDdata = null
                        } else {
                            _tmpDdata = _cursor.getLong(_cursorIndexOfDdata)
                        }
                        val _tmpNotes: String
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                        val _tmpStateRow: Int
                        _tmpStateRow = _cursor.getInt(_cursorIndexOfStateRow)
                        // Builds one entity per row with the same 24 positional arguments as the
                        // other readers.
                        _item = NePlatKvitEntity(
                            _tmpFsbdvcode,
                            _tmpConsCode,
                            _tmpStrtname,
                            _tmpHouse,
                            _tmpApartm,
                            _tmpSect,
                            _tmpConsName,
                            _tmpDolg,
                            _tmpPeni,
                            _tmpDolgowm,
                            _tmpGv,
                            _tmpTo,
                            _tmpProstoy,
                            _tmpNrc,
                            _tmpSeti,
                            _tmpSvarka,
                            _tmpPps,
                            _tmpKoplate,
                            _tmpOstatok,
                            _tmpPdate,
                            _tmpSumma,
                            _tmpDdata,
                            _tmpNotes,
                            _tmpStateRow
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // Releases the two-argument query only when the Flow's callable is finalized, since
            // each re-emission reuses the bound values.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Despite the name, searches by text: rows for fsbdvcode where search appears inside consname,
     * strtname or the decimal text of conscode. Results are ordered by conscode.
     */
    override fun observeKvitsByPeriod(
        fsbdvcode: String,
        search: String
    ): Flow<List<NePlatKvitEntity>> {
        // '%' || ? || '%' wraps the term so it matches anywhere in the value. For example, search
        // "12" matches conscode 1203 through CAST(conscode AS TEXT) = "1203". SQLite's LIKE
        // ignores ASCII case, and % or _ inside search act as wildcards.
        val _sql: String = """
        SELECT * FROM tblNePlatKvit
        WHERE fsbdvcode = ? AND (
            consname LIKE '%' || ? || '%' OR
            strtname LIKE '%' || ? || '%' OR
            CAST(conscode AS TEXT) LIKE '%' || ? || '%'
        )
        ORDER BY conscode
    """
        // Four placeholders: fsbdvcode, then the same search term once for each of the three LIKE
        // tests.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 4)
        _statement.bindString(1, fsbdvcode)
        // The term is bound three times because each `?` is a separate argument slot. Binding
        // fewer would leave the remaining slots without a value.
        _statement.bindString(2, search)
        _statement.bindString(3, search)
        _statement.bindString(4, search)
        // Observes the same table as the other Flows. Every write through this class re-runs the
        // search with the term bound when the Flow was created.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("tblNePlatKvit"), object :
            Callable<ArrayList<NePlatKvitEntity>> {
            override fun call(): ArrayList<NePlatKvitEntity> {
                val _cursor: android.database.Cursor = query(__db, _statement, false, null)
                try {
                    // Mapping again follows observeKvits. A column missing from SELECT * makes
                    // getColumnIndexOrThrow fail before any row is read.
                    val _cursorIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
                    val _cursorIndexOfConsCode: Int = getColumnIndexOrThrow(_cursor, "conscode")
                    val _cursorIndexOfStrtname: Int = getColumnIndexOrThrow(_cursor, "strtname")
                    val _cursorIndexOfHouse: Int = getColumnIndexOrThrow(_cursor, "house")
                    val _cursorIndexOfApartm: Int = getColumnIndexOrThrow(_cursor, "apartm")
                    val _cursorIndexOfSect: Int = getColumnIndexOrThrow(_cursor, "sect")
                    val _cursorIndexOfConsName: Int = getColumnIndexOrThrow(_cursor, "consname")
                    val _cursorIndexOfDolg: Int = getColumnIndexOrThrow(_cursor, "dolg")
                    val _cursorIndexOfPeni: Int = getColumnIndexOrThrow(_cursor, "peni")
                    val _cursorIndexOfDolgowm: Int = getColumnIndexOrThrow(_cursor, "dolgowm")
                    val _cursorIndexOfGv: Int = getColumnIndexOrThrow(_cursor, "gv")
                    val _cursorIndexOfTo: Int = getColumnIndexOrThrow(_cursor, "to_")
                    val _cursorIndexOfProstoy: Int = getColumnIndexOrThrow(_cursor, "prostoy")
                    val _cursorIndexOfNrc: Int = getColumnIndexOrThrow(_cursor, "nrc")
                    val _cursorIndexOfSeti: Int = getColumnIndexOrThrow(_cursor, "seti")
                    val _cursorIndexOfSvarka: Int = getColumnIndexOrThrow(_cursor, "svarka")
                    val _cursorIndexOfPps: Int = getColumnIndexOrThrow(_cursor, "pps")
                    val _cursorIndexOfKoplate: Int = getColumnIndexOrThrow(_cursor, "koplate")
                    val _cursorIndexOfOstatok: Int = getColumnIndexOrThrow(_cursor, "ostatok")
                    val _cursorIndexOfPdate: Int = getColumnIndexOrThrow(_cursor, "pdate")
                    val _cursorIndexOfSumma: Int = getColumnIndexOrThrow(_cursor, "summa")
                    val _cursorIndexOfDdata: Int = getColumnIndexOrThrow(_cursor, "ddata")
                    val _cursorIndexOfNotes: Int = getColumnIndexOrThrow(_cursor, "notes")
                    val _cursorIndexOfStateRow: Int = getColumnIndexOrThrow(_cursor, "state_row")
                    val _result: ArrayList<NePlatKvitEntity> =
                        ArrayList<NePlatKvitEntity>(_cursor.getCount())
                    // Each matching row becomes one entity. A row that passes more than one LIKE
                    // test still appears once, because the tests are ORed inside a single WHERE
                    // clause.
                    while (_cursor.moveToNext()) {
                        val _item: NePlatKvitEntity
                        val _tmpFsbdvcode: String
                        _tmpFsbdvcode = _cursor.getString(_cursorIndexOfFsbdvcode)
                        val _tmpConsCode: Int
                        _tmpConsCode = _cursor.getInt(_cursorIndexOfConsCode)
                        val _tmpStrtname: String
                        _tmpStrtname = _cursor.getString(_cursorIndexOfStrtname)
                        val _tmpHouse: String
                        _tmpHouse = _cursor.getString(_cursorIndexOfHouse)
                        val _tmpApartm: Int
                        _tmpApartm = _cursor.getInt(_cursorIndexOfApartm)
                        val _tmpSect: String
                        _tmpSect = _cursor.getString(_cursorIndexOfSect)
                        val _tmpConsName: String
                        _tmpConsName = _cursor.getString(_cursorIndexOfConsName)
                        val _tmpDolg: Int
                        _tmpDolg = _cursor.getInt(_cursorIndexOfDolg)
                        val _tmpPeni: Int
                        _tmpPeni = _cursor.getInt(_cursorIndexOfPeni)
                        val _tmpDolgowm: Int
                        _tmpDolgowm = _cursor.getInt(_cursorIndexOfDolgowm)
                        val _tmpGv: Int
                        _tmpGv = _cursor.getInt(_cursorIndexOfGv)
                        val _tmpTo: Int
                        _tmpTo = _cursor.getInt(_cursorIndexOfTo)
                        val _tmpProstoy: Int
                        _tmpProstoy = _cursor.getInt(_cursorIndexOfProstoy)
                        val _tmpNrc: Int
                        _tmpNrc = _cursor.getInt(_cursorIndexOfNrc)
                        val _tmpSeti: Int
                        _tmpSeti = _cursor.getInt(_cursorIndexOfSeti)
                        val _tmpSvarka: Int
                        _tmpSvarka = _cursor.getInt(_cursorIndexOfSvarka)
                        val _tmpPps: Int
                        _tmpPps = _cursor.getInt(_cursorIndexOfPps)
                        val _tmpKoplate: Int
                        _tmpKoplate = _cursor.getInt(_cursorIndexOfKoplate)
                        val _tmpOstatok: Int
                        _tmpOstatok = _cursor.getInt(_cursorIndexOfOstatok)
                        // Null pdate and ddata survive the round trip here too.
                        val _tmpPdate: Long?
                        if (_cursor.isNull(_cursorIndexOfPdate)) {
                            _tmpPdate = null
                        } else {
                            _tmpPdate = _cursor.getLong(_cursorIndexOfPdate)
                        }
                        val _tmpSumma: Int
                        _tmpSumma = _cursor.getInt(_cursorIndexOfSumma)
                        val _tmpDdata: Long?
                        if (_cursor.isNull(_cursorIndexOfDdata)) {
                            _tmpDdata = null
                        } else {
                            _tmpDdata = _cursor.getLong(_cursorIndexOfDdata)
                        }
                        val _tmpNotes: String
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                        val _tmpStateRow: Int
                        _tmpStateRow = _cursor.getInt(_cursorIndexOfStateRow)
                        // The constructor order is the same as in the other two readers and the
                        // insert binding.
                        _item = NePlatKvitEntity(
                            _tmpFsbdvcode,
                            _tmpConsCode,
                            _tmpStrtname,
                            _tmpHouse,
                            _tmpApartm,
                            _tmpSect,
                            _tmpConsName,
                            _tmpDolg,
                            _tmpPeni,
                            _tmpDolgowm,
                            _tmpGv,
                            _tmpTo,
                            _tmpProstoy,
                            _tmpNrc,
                            _tmpSeti,
                            _tmpSvarka,
                            _tmpPps,
                            _tmpKoplate,
                            _tmpOstatok,
                            _tmpPdate,
                            _tmpSumma,
                            _tmpDdata,
                            _tmpNotes,
                            _tmpStateRow
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // The search query's four bound arguments stay in place for every re-emission. They
            // are released only when the callable is finalized.
            protected fun finalize() {
                _statement.release()
            }
        })
    }
}
