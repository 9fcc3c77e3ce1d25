/*
 * Implements SectionDao over the tblSECTION table with Room's runtime helpers. The init block
 * builds one insertion adapter and three shared statements per instance, and each suspend method
 * runs its work through CoroutinesRoom.execute. Writes bind their arguments into an acquired
 * shared statement, run it in a transaction and release it in a finally block. The read path,
 * deleteAll, maps one cursor row back into a SectionEntity.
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
import com.alnotec.mobile.data.local.entity.SectionEntity
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
internal class SectionDao_Impl(
  __db: SprnDatabase,
) : SectionDao {
  private val __db: RoomDatabase

  /**
   * Writes a whole SectionEntity with INSERT OR REPLACE, so a row that conflicts on a key or
   * unique constraint is deleted and the new one stored, instead of the insert failing.
   */
  private val __insertAdapterOfSectionEntity: EntityInsertionAdapter<SectionEntity>

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands the same statement back from
   * acquire, so callers must bind fresh values and release it after use.
   */
  private val __preparedStmtOfClearByCode: SharedSQLiteStatement

  private val __preparedStmtOfUpdatePeriod: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertAdapterOfSectionEntity = object : EntityInsertionAdapter<SectionEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tblSECTION` (`fsbdvcode`,`sbdvcode`,`chiefname`,`psw`,`imei`,`sn`,`nmodel`,`reg_date`,`period`,`stay_logged`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Binding positions 1 to 10 follow the column list in createQuery, so reordering either side
      // alone would store values in the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: SectionEntity) {
        statement.bindString(1, entity.fsbdvcode)
        statement.bindString(2, entity.sbdvcode)
        statement.bindString(3, entity.chiefname)
        statement.bindString(4, entity.psw)
        statement.bindString(5, entity.imei)
        statement.bindString(6, entity.sn)
        statement.bindString(7, entity.nmodel)
        val _tmpRegDate: Long? = entity.regDate
        if (_tmpRegDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpRegDate)
        }
        val _tmpPeriod: Long? = entity.period
        if (_tmpPeriod == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpPeriod)
        }
        // SQLite has no boolean type, so stayLogged is stored as an integer: true binds 1 and
        // false binds 0.
        val _tmp: Int = if (entity.stayLogged) 1 else 0
        statement.bindLong(10, _tmp.toLong())
      }
    }
    this.__preparedStmtOfClearByCode = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE tblSECTION SET stay_logged = ? WHERE fsbdvcode = ?"
    }
    this.__preparedStmtOfUpdatePeriod = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE tblSECTION SET period = ? WHERE fsbdvcode = ?"
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblSECTION"
    }
  }

  public override suspend fun insert(section: SectionEntity): Unit = CoroutinesRoom.execute(__db,
      true, Callable<Unit> {
    // The transaction commits only if setTransactionSuccessful runs; if the insert throws, that
    // call is skipped and endTransaction rolls back.
    __db.beginTransaction()
    try {
      __insertAdapterOfSectionEntity.insert(section)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  /**
   * Sets stay_logged to the given flag on rows whose fsbdvcode matches; with no match the update
   * touches zero rows and raises no error.
   */
  public override suspend fun clearByCode(fsbdvcode: String, stayLogged: Boolean): Unit =
      CoroutinesRoom.execute(__db, true, Callable<Unit> {
    // Values are bound on every call because the shared statement is reused, so clearByCode(code,
    // true) binds 1 and then code.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearByCode.acquire()
    val _tmp: Int = if (stayLogged) 1 else 0
    _stmt.bindLong(1, _tmp.toLong())
    _stmt.bindString(2, fsbdvcode)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfClearByCode.release(_stmt)
    }
  })

  public override suspend fun updatePeriod(fsbdvcode: String, period: Long?): Unit =
      CoroutinesRoom.execute(__db, true, Callable<Unit> {
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdatePeriod.acquire()
    // A null period binds SQL NULL, which clears the stored period; otherwise the Long is bound
    // unchanged.
    if (period == null) _stmt.bindNull(1) else _stmt.bindLong(1, period)
    _stmt.bindString(2, fsbdvcode)
    try {
      // runInTransaction wraps begin, success and end in one call, committing the update or
      // rolling it back if it throws.
      __db.runInTransaction(Callable { _stmt.executeUpdateDelete() })
    } finally {
      __preparedStmtOfUpdatePeriod.release(_stmt)
    }
  })

  /**
   * Removes every row of tblSECTION in one transaction; an already empty table stays empty.
   */
  public override suspend fun deleteSection(): Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
    try {
      __db.runInTransaction(Callable { _stmt.executeUpdateDelete() })
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt)
    }
  })

  /**
   * Reads one row of tblSECTION and maps it to a SectionEntity, or returns null when the table has
   * no rows. With LIMIT 1 and no ORDER BY, SQLite decides which row comes back when several exist.
   */
  public override suspend fun deleteAll(): SectionEntity? {
    val _sql: String = "SELECT * FROM tblSECTION LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // false marks a read outside a transaction, and the cancellation signal lets a cancelled
    // coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<SectionEntity?> {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        // Column indexes are looked up by name once before reading, and getColumnIndexOrThrow
        // throws if a column is missing from the result.
        val _columnIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
        val _columnIndexOfSbdvcode: Int = getColumnIndexOrThrow(_cursor, "sbdvcode")
        val _columnIndexOfChiefname: Int = getColumnIndexOrThrow(_cursor, "chiefname")
        val _columnIndexOfPsw: Int = getColumnIndexOrThrow(_cursor, "psw")
        val _columnIndexOfImei: Int = getColumnIndexOrThrow(_cursor, "imei")
        val _columnIndexOfSn: Int = getColumnIndexOrThrow(_cursor, "sn")
        val _columnIndexOfNmodel: Int = getColumnIndexOrThrow(_cursor, "nmodel")
        val _columnIndexOfRegDate: Int = getColumnIndexOrThrow(_cursor, "reg_date")
        val _columnIndexOfPeriod: Int = getColumnIndexOrThrow(_cursor, "period")
        val _columnIndexOfStayLogged: Int = getColumnIndexOrThrow(_cursor, "stay_logged")
        val _result: SectionEntity?
        if (_cursor.moveToFirst()) {
          val _tmpFsbdvcode: String
          _tmpFsbdvcode = _cursor.getString(_columnIndexOfFsbdvcode)
          val _tmpSbdvcode: String
          _tmpSbdvcode = _cursor.getString(_columnIndexOfSbdvcode)
          val _tmpChiefname: String
          _tmpChiefname = _cursor.getString(_columnIndexOfChiefname)
          val _tmpPsw: String
          _tmpPsw = _cursor.getString(_columnIndexOfPsw)
          val _tmpImei: String
          _tmpImei = _cursor.getString(_columnIndexOfImei)
          val _tmpSn: String
          _tmpSn = _cursor.getString(_columnIndexOfSn)
          val _tmpNmodel: String
          _tmpNmodel = _cursor.getString(_columnIndexOfNmodel)
          val _tmpRegDate: Long?
          if (_cursor.isNull(_columnIndexOfRegDate)) {
            _tmpRegDate = null
          } else {
            _tmpRegDate = _cursor.getLong(_columnIndexOfRegDate)
          }
          val _tmpPeriod: Long?
          if (_cursor.isNull(_columnIndexOfPeriod)) {
            _tmpPeriod = null
          } else {
            _tmpPeriod = _cursor.getLong(_columnIndexOfPeriod)
          }
          val _tmpStayLogged: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(_columnIndexOfStayLogged)
          // Any nonzero integer counts as true, so a stored 1 or 2 both read as stayLogged = true.
          _tmpStayLogged = _tmp != 0
          _result = SectionEntity(_tmpFsbdvcode,_tmpSbdvcode,_tmpChiefname,_tmpPsw,_tmpImei,_tmpSn,_tmpNmodel,_tmpRegDate,_tmpPeriod,_tmpStayLogged)
        } else {
          _result = null
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }
}
