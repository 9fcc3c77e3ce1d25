/*
 * Stores and reads rows of tblPokazJournal through Room on one SprnDatabase: an insert, a batch
 * update that sets synced = 1 for given ids, a delete of rows whose period differs from a given
 * one, two one-shot reads and two observed queries. The suspend methods pass their work to
 * CoroutinesRoom.execute, and the Flow methods pass theirs to CoroutinesRoom.createFlow, which
 * re-runs it when a listed table changes. The insert and the period delete use statements built
 * once in init and borrowed per call. Each query method acquires a RoomSQLiteQuery, binds it, and
 * releases it once no further run needs it. The method named deleteAll() reads up to 200 unsynced
 * rows, and their ids can then go to deleteAll(ids) to mark them synced.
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
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.PokazJournalEntity
import kotlinx.coroutines.flow.Flow
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * Every method runs its SQL through the single database passed in. Statements follow one order:
 * take or compile, bind, run between __db.beginTransaction() and a finally that calls __db.endTransaction(), then return or
 * close in an outer finally.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class PokazJournalDao_Impl(
  __db: SprnDatabase,
) : PokazJournalDao {
  /**
   * Held as the base RoomDatabase type; every transaction, statement compile and query in this
   * class goes through it.
   */
  private val __db: RoomDatabase

  private val __insertionAdapterOfPokazJournalEntity: EntityInsertionAdapter<PokazJournalEntity>

  /**
   * Shared by every deleteAll(period) call: acquire lends out its compiled statement and release
   * hands it back, so the SQL is not compiled anew for each call while the statement is free.
   */
  private val __preparedStmtOfDeletePeriod: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertionAdapterOfPokazJournalEntity = object :
        EntityInsertionAdapter<PokazJournalEntity>(__db) {
      // INSERT OR ABORT makes a constraint clash, such as an id already present, throw and undo
      // just this statement. nullif(?, 0) turns an id of 0 into NULL so SQLite picks the rowid
      // itself: id 0 gets a fresh id, while id 17 is stored as 17.
      public override fun createQuery(): String =
          "INSERT OR ABORT INTO `tblPokazJournal` (`id`,`fsbdvcode`,`is_prom`,`conscode`,`wcode`,`event_type`,`currcount`,`prevcount`,`idreason`,`photo_name`,`curruser`,`event_time`,`period`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the fourteen fields in the column order of the SQL above, with 1-based indexes, so
      // moving a column means renumbering every later bind.
      public override fun bind(statement: SupportSQLiteStatement, entity: PokazJournalEntity) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.fsbdvcode)
        // SQLite has no boolean type, so isProm and synced are stored as 1 or 0, and the readers
        // below turn any non-zero value back into true.
        val _tmp: Int = if (entity.isProm) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindLong(4, entity.conscode.toLong())
        statement.bindLong(5, entity.wcode.toLong())
        statement.bindString(6, entity.eventType)
        statement.bindLong(7, entity.currcount.toLong())
        statement.bindLong(8, entity.prevcount.toLong())
        statement.bindLong(9, entity.idreason.toLong())
        statement.bindString(10, entity.photoName)
        statement.bindString(11, entity.curruser)
        statement.bindLong(12, entity.eventTime)
        // period is the only nullable field, so it alone needs bindNull, since bindLong takes no
        // null.
        val _tmpPeriod: Long? = entity.period
        if (_tmpPeriod == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpPeriod)
        }
        val _tmp_1: Int = if (entity.synced) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
      }
    }
    this.__preparedStmtOfDeletePeriod = object : SharedSQLiteStatement(__db) {
      // IS NOT treats NULL as an ordinary value: with period 5, rows with period 4 or NULL are
      // deleted and only rows with period 5 stay.
      public override fun createQuery(): String = "DELETE FROM tblPokazJournal WHERE period IS NOT ?"
    }
    // Built like the other statements, but never kept or used
    object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblPokazJournal"
    }
  }

  /**
   * Returns the rowid of the new row, which for an id of 0 is the one SQLite assigned. If the
   * insert throws, endTransaction runs without setTransactionSuccessful and rolls it back, leaving
   * the table unchanged.
   */
  public override suspend fun insert(entity: PokazJournalEntity): Long =
      CoroutinesRoom.execute(__db, true, object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        // The adapter takes its statement, binds, inserts and hands the statement back, whether
        // binding or running throws.
        val _result: Long = __insertionAdapterOfPokazJournalEntity.insertAndReturnId(entity)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Sets synced = 1 for each listed id and removes no row. The IN list is built per call with one
   * placeholder per id, so ids [4, 9] give IN (?,?) with 4 bound at index 1 and 9 at index 2.
   */
  public override suspend fun deleteAll(ids: List<Long>) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stringBuilder: StringBuilder =
            StringBuilder("UPDATE tblPokazJournal SET synced = 1 WHERE id IN (")
        val _inputSize: Int = ids.size
        // The number of ids is bounded by SQLite's cap on bound parameters; an empty list leaves
        // IN (), which matches no row.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Room's checks here reject a call on the main thread or from within a suspending
        // transaction, before any SQL is compiled.
        __db.assertNotMainThread()
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        __db.beginTransaction()
        try {
          // Ids that match no row are passed over without error, and the count of updated rows is
          // not returned.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  public override suspend fun deleteAll(period: Long) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeletePeriod.acquire()
        _stmt.bindLong(1, period)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          // The statement is handed back in the outer finally so later calls can reuse it even
          // when the delete throws.
          __preparedStmtOfDeletePeriod.release(_stmt)
        }
      }
    })
  }

  /**
   * Reads at most 200 rows with synced = 0, lowest id first, and removes nothing. Each call
   * returns the lowest unsynced ids, so once those are passed to deleteAll(ids), the next call
   * returns the following batch.
   */
  public override suspend fun deleteAll(): List<PokazJournalEntity> {
    val _sql: String = "SELECT * FROM tblPokazJournal WHERE synced = 0 ORDER BY id LIMIT ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The LIMIT is bound as a parameter rather than written into the SQL; 450 pending rows come
    // back as 200, 200 and then 50 if each batch is marked synced in between.
    _statement.bindLong(_argIndex, 200)
    // The signal lets cancelling the calling coroutine cancel the running query, and the false
    // passed next means no transaction wraps this read.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<PokazJournalEntity>> {
      public override fun call(): List<PokazJournalEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Each column is looked up by name once, before the loop, and getColumnIndexOrThrow
          // throws if the result lacks it.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
          val _cursorIndexOfIsProm: Int = getColumnIndexOrThrow(_cursor, "is_prom")
          val _cursorIndexOfConscode: Int = getColumnIndexOrThrow(_cursor, "conscode")
          val _cursorIndexOfWcode: Int = getColumnIndexOrThrow(_cursor, "wcode")
          val _cursorIndexOfEventType: Int = getColumnIndexOrThrow(_cursor, "event_type")
          val _cursorIndexOfCurrcount: Int = getColumnIndexOrThrow(_cursor, "currcount")
          val _cursorIndexOfPrevcount: Int = getColumnIndexOrThrow(_cursor, "prevcount")
          val _cursorIndexOfIdreason: Int = getColumnIndexOrThrow(_cursor, "idreason")
          val _cursorIndexOfPhotoName: Int = getColumnIndexOrThrow(_cursor, "photo_name")
          val _cursorIndexOfCurruser: Int = getColumnIndexOrThrow(_cursor, "curruser")
          val _cursorIndexOfEventTime: Int = getColumnIndexOrThrow(_cursor, "event_time")
          val _cursorIndexOfPeriod: Int = getColumnIndexOrThrow(_cursor, "period")
          val _cursorIndexOfSynced: Int = getColumnIndexOrThrow(_cursor, "synced")
          // getCount sizes the list to the row count, which the LIMIT keeps at 200 or fewer.
          val _result: MutableList<PokazJournalEntity> =
              ArrayList<PokazJournalEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: PokazJournalEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpFsbdvcode: String
            _tmpFsbdvcode = _cursor.getString(_cursorIndexOfFsbdvcode)
            val _tmpIsProm: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsProm)
            _tmpIsProm = _tmp != 0
            val _tmpConscode: Int
            _tmpConscode = _cursor.getInt(_cursorIndexOfConscode)
            val _tmpWcode: Int
            _tmpWcode = _cursor.getInt(_cursorIndexOfWcode)
            val _tmpEventType: String
            _tmpEventType = _cursor.getString(_cursorIndexOfEventType)
            val _tmpCurrcount: Int
            _tmpCurrcount = _cursor.getInt(_cursorIndexOfCurrcount)
            val _tmpPrevcount: Int
            _tmpPrevcount = _cursor.getInt(_cursorIndexOfPrevcount)
            val _tmpIdreason: Int
            _tmpIdreason = _cursor.getInt(_cursorIndexOfIdreason)
            val _tmpPhotoName: String
            _tmpPhotoName = _cursor.getString(_cursorIndexOfPhotoName)
            val _tmpCurruser: String
            _tmpCurruser = _cursor.getString(_cursorIndexOfCurruser)
            val _tmpEventTime: Long
            _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime)
            // getLong would read NULL as 0, so isNull is checked first to keep a missing period as
            // null.
            val _tmpPeriod: Long?
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmpPeriod = null
            } else {
              _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod)
            }
            val _tmpSynced: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfSynced)
            _tmpSynced = _tmp_1 != 0
            _item = PokazJournalEntity(_tmpId, _tmpFsbdvcode, _tmpIsProm, _tmpConscode, _tmpWcode,
                _tmpEventType, _tmpCurrcount, _tmpPrevcount, _tmpIdreason, _tmpPhotoName,
                _tmpCurruser, _tmpEventTime, _tmpPeriod, _tmpSynced)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // The query is released only after the cursor is closed, and inside finally so that this
          // also happens on an exception; this read runs once, so nothing needs the query
          // afterwards.
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns the latest 'reading' event of a non-prom meter with the given wcode and a currcount of
   * 0 or more, or null if none matches. The newest event_time wins, and a tie goes to the higher
   * id: rows at time 1000 with ids 7 and 9 give id 9.
   */
  public override suspend fun findByStatus(wcode: Int): PokazJournalEntity? {
    val _sql: String =
        "\n        SELECT * FROM tblPokazJournal\n        WHERE wcode = ? AND is_prom = 0 AND event_type = 'reading' AND currcount >= 0\n        ORDER BY event_time DESC, id DESC LIMIT 1\n    "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, wcode.toLong())
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<PokazJournalEntity?> {
      public override fun call(): PokazJournalEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
          val _cursorIndexOfIsProm: Int = getColumnIndexOrThrow(_cursor, "is_prom")
          val _cursorIndexOfConscode: Int = getColumnIndexOrThrow(_cursor, "conscode")
          val _cursorIndexOfWcode: Int = getColumnIndexOrThrow(_cursor, "wcode")
          val _cursorIndexOfEventType: Int = getColumnIndexOrThrow(_cursor, "event_type")
          val _cursorIndexOfCurrcount: Int = getColumnIndexOrThrow(_cursor, "currcount")
          val _cursorIndexOfPrevcount: Int = getColumnIndexOrThrow(_cursor, "prevcount")
          val _cursorIndexOfIdreason: Int = getColumnIndexOrThrow(_cursor, "idreason")
          val _cursorIndexOfPhotoName: Int = getColumnIndexOrThrow(_cursor, "photo_name")
          val _cursorIndexOfCurruser: Int = getColumnIndexOrThrow(_cursor, "curruser")
          val _cursorIndexOfEventTime: Int = getColumnIndexOrThrow(_cursor, "event_time")
          val _cursorIndexOfPeriod: Int = getColumnIndexOrThrow(_cursor, "period")
          val _cursorIndexOfSynced: Int = getColumnIndexOrThrow(_cursor, "synced")
          val _result: PokazJournalEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpFsbdvcode: String
            _tmpFsbdvcode = _cursor.getString(_cursorIndexOfFsbdvcode)
            val _tmpIsProm: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsProm)
            _tmpIsProm = _tmp != 0
            val _tmpConscode: Int
            _tmpConscode = _cursor.getInt(_cursorIndexOfConscode)
            val _tmpWcode: Int
            _tmpWcode = _cursor.getInt(_cursorIndexOfWcode)
            val _tmpEventType: String
            _tmpEventType = _cursor.getString(_cursorIndexOfEventType)
            val _tmpCurrcount: Int
            _tmpCurrcount = _cursor.getInt(_cursorIndexOfCurrcount)
            val _tmpPrevcount: Int
            _tmpPrevcount = _cursor.getInt(_cursorIndexOfPrevcount)
            val _tmpIdreason: Int
            _tmpIdreason = _cursor.getInt(_cursorIndexOfIdreason)
            val _tmpPhotoName: String
            _tmpPhotoName = _cursor.getString(_cursorIndexOfPhotoName)
            val _tmpCurruser: String
            _tmpCurruser = _cursor.getString(_cursorIndexOfCurruser)
            val _tmpEventTime: Long
            _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime)
            val _tmpPeriod: Long?
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmpPeriod = null
            } else {
              _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod)
            }
            val _tmpSynced: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfSynced)
            _tmpSynced = _tmp_1 != 0
            _result = PokazJournalEntity(_tmpId, _tmpFsbdvcode, _tmpIsProm, _tmpConscode, _tmpWcode,
                _tmpEventType, _tmpCurrcount, _tmpPrevcount, _tmpIdreason, _tmpPhotoName,
                _tmpCurruser, _tmpEventTime, _tmpPeriod, _tmpSynced)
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
   * Emits the journal rows of one period, newest first, with name, address and reason text joined
   * in. The is_prom test in each join lets a row match tblVedomost only when is_prom is 0 and
   * tblProm only when it is 1, so COALESCE takes the name and address from whichever matched, or
   * '' when neither did; the reason text falls back to '' when no reason row exists.
   */
  public override fun observeAll(period: Long): Flow<List<JournalDisplayRow>> {
    val _sql: String =
        "\n        SELECT j.id AS id, j.is_prom AS isProm, j.conscode AS conscode, j.wcode AS wcode,\n               j.event_type AS eventType, j.currcount AS currcount, j.prevcount AS prevcount,\n               j.idreason AS idreason, j.photo_name AS photoName, j.curruser AS curruser,\n               j.event_time AS eventTime, j.synced AS synced,\n               COALESCE(v.consname, pr.naim, '') AS consname,\n               COALESCE(v.adres, pr.adres, '') AS adres,\n               COALESCE(r.sreason, '') AS reasonText\n        FROM tblPokazJournal j\n        LEFT JOIN tblVedomost v ON j.is_prom = 0 AND v.conscode = j.conscode\n        LEFT JOIN tblProm pr ON j.is_prom = 1 AND pr.aboncode = j.conscode AND pr.wcode = j.wcode\n        LEFT JOIN tblReason r ON r.idreason = j.idreason\n        WHERE j.period = ?\n        ORDER BY j.event_time DESC, j.id DESC\n    "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, period)
    // The flow re-runs the query whenever any of the four tables changes, so edits to names,
    // addresses or reasons also emit a new list.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("tblPokazJournal", "tblVedomost", "tblProm",
        "tblReason"), object : Callable<List<JournalDisplayRow>> {
      public override fun call(): List<JournalDisplayRow> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<JournalDisplayRow> =
              ArrayList<JournalDisplayRow>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: JournalDisplayRow
            val _tmpId: Long
            // Columns are read by position, not by name: indexes 0 to 14 follow the SELECT list,
            // so reordering or adding a selected column shifts every index after it.
            _tmpId = _cursor.getLong(0)
            val _tmpIsProm: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(1)
            _tmpIsProm = _tmp != 0
            val _tmpConscode: Int
            _tmpConscode = _cursor.getInt(2)
            val _tmpWcode: Int
            _tmpWcode = _cursor.getInt(3)
            val _tmpEventType: String
            _tmpEventType = _cursor.getString(4)
            val _tmpCurrcount: Int
            _tmpCurrcount = _cursor.getInt(5)
            val _tmpPrevcount: Int
            _tmpPrevcount = _cursor.getInt(6)
            val _tmpIdreason: Int
            _tmpIdreason = _cursor.getInt(7)
            val _tmpPhotoName: String
            _tmpPhotoName = _cursor.getString(8)
            val _tmpCurruser: String
            _tmpCurruser = _cursor.getString(9)
            val _tmpEventTime: Long
            _tmpEventTime = _cursor.getLong(10)
            val _tmpSynced: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(11)
            _tmpSynced = _tmp_1 != 0
            val _tmpConsname: String
            // consname, adres and reasonText are never NULL here, because each COALESCE ends in
            // ''.
            _tmpConsname = _cursor.getString(12)
            val _tmpAdres: String
            _tmpAdres = _cursor.getString(13)
            val _tmpReasonText: String
            _tmpReasonText = _cursor.getString(14)
            _item = JournalDisplayRow(_tmpId, _tmpIsProm, _tmpConscode, _tmpWcode, _tmpEventType,
                _tmpCurrcount, _tmpPrevcount, _tmpIdreason, _tmpPhotoName, _tmpCurruser,
                _tmpEventTime, _tmpSynced, _tmpConsname, _tmpAdres, _tmpReasonText)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Every re-run of the flow uses the same bound statement, so it is released only when this
      // Callable is finalized, not after each query.
      public fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits the number of rows with synced = 0, and a new number whenever tblPokazJournal changes;
   * it does not send anything.
   */
  public override fun sent(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM tblPokazJournal WHERE synced = 0"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("tblPokazJournal"), object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
          // COUNT(*) always yields one row, so the 0 in the else branch is only a fallback.
          if (_cursor.moveToFirst()) {
            val _tmp: Int
            _tmp = _cursor.getInt(0)
            _result = _tmp
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }
}
