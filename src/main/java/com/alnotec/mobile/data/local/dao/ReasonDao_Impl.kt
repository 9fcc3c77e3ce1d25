/*
 * Room implementation of ReasonDao over tblReason. insertAll and deleteAll each open their own
 * transaction on the write path, and getAll maps the sorted rows into ReasonEntity values.
 * replaceAll runs the interface's own delete-then-insert body inside an outer withTransaction, so
 * both steps commit or roll back together.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.ReasonEntity
import java.util.ArrayList
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ReasonDao_Impl(
  __db: SprnDatabase
) : ReasonDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfReasonEntity: EntityInsertionAdapter<ReasonEntity>

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
  init {
    this.__db = __db
    // INSERT OR REPLACE: a row that clashes with an existing key is overwritten rather than
    // failing the whole batch.
    this.__insertAdapterOfReasonEntity = object : EntityInsertionAdapter<ReasonEntity>(__db) {
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `tblReason` (`idreason`,`sreason`) VALUES (?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: ReasonEntity) {
        statement.bindLong(1, entity.idreason.toLong())
        statement.bindString(2, entity.sreason)
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblReason"
    }
  }

  public override suspend fun insertAll(reasons: List<ReasonEntity>): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfReasonEntity.insert(reasons)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Calls the interface's default body through super. The nested begin and end pairs in deleteAll
   * and insertAll join this outer transaction, so a failing insert also undoes the delete and the
   * old reasons stay.
   */
  public override suspend fun replaceAll(reasons: List<ReasonEntity>): Unit = __db.withTransaction {
    super@ReasonDao_Impl.replaceAll(reasons)
  }

  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired outside the transaction so that the outer finally always returns
      // it to the shared slot, even when the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  public override suspend fun getAll(): List<ReasonEntity> {
    val _sql: String = "SELECT * FROM tblReason ORDER BY idreason"
    // There are no bind arguments, hence size 0; the query is released in the finally below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<ReasonEntity>> {
      public override fun call(): List<ReasonEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column indexes are resolved by name once, and an absent column throws rather than
          // reading the wrong position.
          val _columnIndexOfIdreason: Int = getColumnIndexOrThrow(_cursor, "idreason")
          val _columnIndexOfSreason: Int = getColumnIndexOrThrow(_cursor, "sreason")
          val _result: MutableList<ReasonEntity> = ArrayList<ReasonEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ReasonEntity
            val _tmpIdreason: Int
            _tmpIdreason = _cursor.getInt(_columnIndexOfIdreason)
            val _tmpSreason: String
            _tmpSreason = _cursor.getString(_columnIndexOfSreason)
            _item = ReasonEntity(_tmpIdreason,_tmpSreason)
            _result.add(_item)
          }
          // An empty table yields an empty list, never null.
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }
}
