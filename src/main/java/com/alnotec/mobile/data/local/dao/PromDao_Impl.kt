/*
 * Implements PromDao on Room for the tblProm table. An insertion adapter writes whole PromEntity
 * rows. Shared UPDATE and DELETE statements change single columns or flags, keyed by wcode.
 * One-shot SELECT queries read rows, counts or small projections filtered by fsbdvcode, aboncode
 * or wcode. The insert and the single-statement writes run through CoroutinesRoom.execute and wrap
 * the work in beginTransaction, setTransactionSuccessful and endTransaction. saveReading reads a
 * row with getById, changes it with updateValues and appends a journal event, all in one
 * withTransaction block. Two methods return Flows that re-run their query whenever Room reports a
 * write to tblProm.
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
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.PokazJournalEntity
import com.alnotec.mobile.data.local.entity.PromEntity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * The constructor's SprnDatabase is kept as database because saveReading reaches pokazJournalDao()
 * through it; the other members use __db. The unchecked-cast and deprecation warnings are
 * suppressed for the whole class.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class PromDao_Impl(
  private val `database`: SprnDatabase,
) : PromDao {
  /**
   * This is the same object as database, held as a RoomDatabase. Every transaction, query, shared
   * statement and Flow in this class runs against it, so all of them share one connection pool and
   * one invalidation tracker.
   */
  private val __db: RoomDatabase

  /**
   * Compiles the INSERT OR REPLACE once and binds each PromEntity's 25 fields in column order.
   * Only insertAll uses it.
   */
  private val __insertAdapterOfPromEntity: EntityInsertionAdapter<PromEntity>

  /**
   * Each shared statement compiles its SQL once and lends one prepared statement out between
   * acquire() and release(). Callers bind after acquire() and release in finally, so the next call
   * can reuse the same compiled statement. This one backs updateValues, and through it
   * saveReading.
   */
  private val __updateCountStatement: SharedSQLiteStatement

  /**
   * Sets only local_file_photo for a wcode. Used by updateLocalPhoto.
   */
  private val __updateLocalPhotoStatement: SharedSQLiteStatement

  /**
   * Sets remote_file_photo and raises photo_upload to 1 in the same statement. Used by
   * updateRemotePhoto.
   */
  private val __updateRemotePhotoStatement: SharedSQLiteStatement

  /**
   * Sets both photo paths and raises photo_upload to 1 in one statement. Used by
   * updateLocalAndRemotePhoto.
   */
  private val __updateLocalAndRemotePhotoStatement: SharedSQLiteStatement

  /**
   * Sets local_file_photo and clears photo_upload to 0 in one statement. Used by
   * updateLocalPhotoUpload.
   */
  private val __updateLocalPhotoUploadStatement: SharedSQLiteStatement

  /**
   * Sets only the upload flag of a wcode to 1. Used by markUploaded.
   */
  private val __markUploadedStatement: SharedSQLiteStatement

  /**
   * Parameterless DELETE of the whole table. Used by deleteAll.
   */
  private val __deleteAllStatement: SharedSQLiteStatement

  init {
    this.__db = database
    // EntityInsertionAdapter compiles createQuery() once per acquire and calls bind() for each
    // entity it is given. insertAll passes it the whole list.
    this.__insertAdapterOfPromEntity = object : EntityInsertionAdapter<PromEntity>(database) {
      // The column list and the 25 placeholders must stay in the same order as the bind indexes
      // below. With OR REPLACE, a row that clashes with an existing row's unique key replaces that
      // row instead of failing the batch, so inserting a fresh download over old data overwrites
      // matching rows.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tblProm` (`fsbdvcode`,`whcode`,`nplat`,`aboncode`,`naim`,`adres`,`wcode`,`mesto`,`factnumb`,`dateset`,`pre_lastdate`,`pre_currcount`,`max_lastdate`,`max_currcount`,`new_lastdate`,`new_currcount`,`curruser`,`period`,`ddata`,`upload`,`nesnyt`,`remote_file_photo`,`local_file_photo`,`photo_upload`,`idreason`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Index n binds the n-th column of the list in createQuery. Int fields widen to Long, and
      // nullable Long fields bind SQL NULL when they are null. Booleans are stored as 1 or 0, and
      // the readers below turn them back with != 0.
      public override fun bind(statement: SupportSQLiteStatement, entity: PromEntity) {
        statement.bindString(1, entity.fsbdvcode)
        statement.bindLong(2, entity.whcode.toLong())
        statement.bindLong(3, entity.nplat.toLong())
        statement.bindLong(4, entity.aboncode.toLong())
        statement.bindString(5, entity.naim)
        statement.bindString(6, entity.adres)
        statement.bindLong(7, entity.wcode.toLong())
        statement.bindString(8, entity.mesto)
        statement.bindString(9, entity.factnumb)
        // The five nullable timestamps and period each take this null branch. A null entity field
        // becomes SQL NULL rather than 0, which keeps checks such as max_lastdate IS NOT NULL in
        // getNameByCode meaningful.
        if (entity.dateset == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.dateset)
        }
        if (entity.preLastdate == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.preLastdate)
        }
        statement.bindLong(12, entity.preCurrcount.toLong())
        if (entity.maxLastdate == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, entity.maxLastdate)
        }
        statement.bindLong(14, entity.maxCurrcount.toLong())
        if (entity.newLastdate == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, entity.newLastdate)
        }
        statement.bindLong(16, entity.newCurrcount.toLong())
        statement.bindString(17, entity.curruser)
        if (entity.period == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, entity.period)
        }
        if (entity.ddata == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, entity.ddata)
        }
        // true binds 1 and false binds 0. For example, upload = true and nesnyt = false put 1 at
        // index 20 and 0 at index 21.
        val _tmp: Int = if (entity.upload) 1 else 0
        statement.bindLong(20, _tmp.toLong())
        val _tmp_1: Int = if (entity.nesnyt) 1 else 0
        statement.bindLong(21, _tmp_1.toLong())
        statement.bindString(22, entity.remoteFilePhoto)
        statement.bindString(23, entity.localFilePhoto)
        val _tmp_2: Int = if (entity.photoUpload) 1 else 0
        statement.bindLong(24, _tmp_2.toLong())
        statement.bindLong(25, entity.idreason.toLong())
      }
    }
    // Writes the new reading, its time and the user into every row with that wcode. It also clears
    // nesnyt, upload and photo_upload, so the row matches the upload = 0 AND nesnyt = 0 filters of
    // getFirstByCode and the count queries again. Any earlier photo-uploaded mark is dropped.
    this.__updateCountStatement = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String =
          "\n        UPDATE tblProm SET\n            new_currcount = ?, new_lastdate = ?,\n            curruser = ?, nesnyt = 0, upload = 0, photo_upload = 0\n        WHERE wcode = ?\n    "
    }
    // Created but not kept; no method here uses this statement.
    object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String = "UPDATE tblProm SET idreason = ? WHERE wcode = ?"
    }
    this.__updateLocalPhotoStatement = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String = "UPDATE tblProm SET local_file_photo = ? WHERE wcode = ?"
    }
    // Setting remote_file_photo also sets photo_upload to 1. The row then passes the photo test of
    // getCountByCode and getCountWithReadingAndPhoto, even when local_file_photo is empty.
    this.__updateRemotePhotoStatement = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String =
          "UPDATE tblProm SET remote_file_photo = ?, photo_upload = 1 WHERE wcode = ?"
    }
    // Both paths and the photo flag change in one statement, so no reader sees one path updated
    // without the other.
    this.__updateLocalAndRemotePhotoStatement = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String =
          "UPDATE tblProm SET local_file_photo = ?, remote_file_photo = ?, photo_upload = 1 WHERE wcode = ?"
    }
    // A new local path is paired with photo_upload = 0. A row whose local path is then empty drops
    // into the no-photo group counted by getCountByPeriod.
    this.__updateLocalPhotoUploadStatement = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String =
          "UPDATE tblProm SET local_file_photo = ?, photo_upload = 0 WHERE wcode = ?"
    }
    // Only upload changes. Once it is 1, the row leaves getFirstByCode and the three pending
    // counts, until updateValues resets it to 0.
    this.__markUploadedStatement = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String = "UPDATE tblProm SET upload = 1 WHERE wcode = ?"
    }
    // Created but not kept; no method here uses this statement.
    object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String = "UPDATE tblProm SET local_file_photo = '' WHERE fsbdvcode = ?"
    }
    this.__deleteAllStatement = object : SharedSQLiteStatement(database) {
      // Removes every row of tblProm, whatever its fsbdvcode.
      public override fun createQuery(): String = "DELETE FROM tblProm"
    }
  }

  /**
   * Writes all items in one call, and an empty list writes nothing. __db.setTransactionSuccessful() is reached only if
   * the write step finished without throwing, while __db.endTransaction() in finally runs on every path.
   */
  public override suspend fun insertAll(items: List<PromEntity>): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    // The true flag passed to CoroutinesRoom.execute has Room run this callable in its transaction
    // context, and the begin and end below nest inside that.
    public override fun call() {
      __db.beginTransaction()
      try {
        // insert(items) binds and runs the compiled statement once per element. If the third of
        // five items throws, the first two are rolled back as well, because the transaction then
        // ends without being marked successful.
        __insertAdapterOfPromEntity.insert(items)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Changes every row whose wcode matches. When no row matches, the statement updates nothing and
   * raises no error, and callers get no count back to tell the two cases apart.
   */
  public override suspend fun updateValues(
    wcode: Int,
    newCurrcount: Int,
    newLastdate: Long,
    curruser: String,
  ): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // Parameters bind in the order of the ?s in the SQL: new_currcount, new_lastdate, curruser,
      // and then the wcode in the WHERE clause.
      val _stmt: SupportSQLiteStatement = __updateCountStatement.acquire()
      _stmt.bindLong(1, newCurrcount.toLong())
      _stmt.bindLong(2, newLastdate)
      _stmt.bindString(3, curruser)
      _stmt.bindLong(4, wcode.toLong())
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          // This line follows _stmt.executeUpdateDelete() inside the inner try, so it is skipped when execution
          // throws. __db.endTransaction() in the inner finally still runs.
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        // Runs on every path, even when the transaction threw, so the shared statement is free for
        // the next acquire.
        __updateCountStatement.release(_stmt)
      }
    }
  })

  /**
   * updateValues and the journal event run in one transaction. The event carries aboncode as its
   * conscode, which is how the journal screen joins prom rows back to tblProm.
   */
  public override suspend fun saveReading(
    wcode: Int,
    newCurrcount: Int,
    newLastdate: Long,
    curruser: String,
  ) {
    // The read, the update and the journal insert form one unit. getById and updateValues open
    // their own transactions, which nest inside this one. A throw from the journal insert
    // therefore also rolls back the row update.
    __db.withTransaction {
      // This read happens before the update so that before.newCurrcount still holds the old
      // reading. For example, a stored 120 and a new 135 journal currcount 135 and prevcount 120.
      // Reading after updateValues would give 135 for both.
      val before = getById(wcode)
      updateValues(wcode, newCurrcount, newLastdate, curruser)
      // When no row has this wcode, updateValues changes nothing and no journal event is written.
      if (before != null) {
        // updateValues does not touch idreason, localFilePhoto or period, so taking them from
        // before gives the values the row still holds afterwards. eventTime reuses the newLastdate
        // that was just written to the row.
        database.pokazJournalDao().insert(PokazJournalEntity(
          fsbdvcode = before.fsbdvcode,
          isProm = true,
          conscode = before.aboncode,
          wcode = wcode,
          eventType = "reading",
          currcount = newCurrcount,
          prevcount = before.newCurrcount,
          idreason = before.idreason,
          photoName = before.localFilePhoto,
          curruser = curruser,
          eventTime = newLastdate,
          period = before.period,
        ))
      }
    }
  }

  /**
   * Marks every row with this wcode as uploaded and leaves nesnyt and photo_upload as they are. A
   * later updateValues on the same wcode sets upload back to 0.
   */
  public override suspend fun markUploaded(wcode: Int): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __markUploadedStatement.acquire()
      _stmt.bindLong(1, wcode.toLong())
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __markUploadedStatement.release(_stmt)
      }
    }
  })

  /**
   * Changes only local_file_photo and keeps photo_upload, unlike updateLocalPhotoUpload, which
   * also clears it. The path goes to index 1 and the wcode to index 2, as in the SQL.
   */
  public override suspend fun updateLocalPhoto(localPath: String, wcode: Int): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __updateLocalPhotoStatement.acquire()
      _stmt.bindString(1, localPath)
      _stmt.bindLong(2, wcode.toLong())
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __updateLocalPhotoStatement.release(_stmt)
      }
    }
  })

  /**
   * Records the remote path and sets photo_upload to 1 in one statement. local_file_photo is left
   * as it is.
   */
  public override suspend fun updateRemotePhoto(remotePath: String, wcode: Int): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __updateRemotePhotoStatement.acquire()
      _stmt.bindString(1, remotePath)
      _stmt.bindLong(2, wcode.toLong())
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __updateRemotePhotoStatement.release(_stmt)
      }
    }
  })

  /**
   * Unlike the other photo setters, this method takes wcode first. The binds still follow the SQL
   * order: local path, remote path, then wcode.
   */
  public override suspend fun updateLocalAndRemotePhoto(
    wcode: Int,
    localPath: String,
    remotePath: String,
  ): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __updateLocalAndRemotePhotoStatement.acquire()
      _stmt.bindString(1, localPath)
      _stmt.bindString(2, remotePath)
      _stmt.bindLong(3, wcode.toLong())
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __updateLocalAndRemotePhotoStatement.release(_stmt)
      }
    }
  })

  /**
   * Stores a local path and sets photo_upload back to 0 in the same statement.
   */
  public override suspend fun updateLocalPhotoUpload(localPath: String, wcode: Int): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __updateLocalPhotoUploadStatement.acquire()
      _stmt.bindString(1, localPath)
      _stmt.bindLong(2, wcode.toLong())
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __updateLocalPhotoUploadStatement.release(_stmt)
      }
    }
  })

  /**
   * There is nothing to bind. The shared DELETE runs inside the same begin, success and end
   * sequence as the other writes.
   */
  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __deleteAllStatement.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __deleteAllStatement.release(_stmt)
      }
    }
  })

  /**
   * Runs the interface's own deleteByIds body inside withTransaction. Whatever statements it
   * issues for the list commit together, or all roll back if one throws.
   */
  public override suspend fun deleteByIds(wcodes: ArrayList<Int>) {
    return __db.withTransaction {
      super@PromDao_Impl.deleteByIds(wcodes)
    }
  }

  /**
   * Emits the rows of one fsbdvcode ordered by nplat, then aboncode, then wcode. Room's
   * invalidation works per table, so any write to tblProm triggers a new emission, including
   * writes to rows of other fsbdvcode values.
   */
  public override fun observeByCode(fsbdvcode: String): Flow<List<PromEntity>> {
    val _sql: String = "SELECT * FROM tblProm WHERE fsbdvcode = ? ORDER BY nplat, aboncode, wcode"
    // The query is acquired and bound once for the whole life of the Flow, and every re-run of
    // call() reuses it. That is why it is released in finalize below rather than in call()'s
    // finally.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, fsbdvcode)
    // false means each re-query runs outside a transaction. The table name in the array is the
    // only thing Room watches for this Flow.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("tblProm"), object : Callable<List<PromEntity>> {
      public override fun call(): List<PromEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // getColumnIndexOrThrow throws if any column named here is absent from the SELECT *
          // result, so the mapping fails at the first row set rather than reading the wrong
          // column.
          val _cursorIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
          val _cursorIndexOfWhcode: Int = getColumnIndexOrThrow(_cursor, "whcode")
          val _cursorIndexOfNplat: Int = getColumnIndexOrThrow(_cursor, "nplat")
          val _cursorIndexOfAboncode: Int = getColumnIndexOrThrow(_cursor, "aboncode")
          val _cursorIndexOfNaim: Int = getColumnIndexOrThrow(_cursor, "naim")
          val _cursorIndexOfAdres: Int = getColumnIndexOrThrow(_cursor, "adres")
          val _cursorIndexOfWcode: Int = getColumnIndexOrThrow(_cursor, "wcode")
          val _cursorIndexOfMesto: Int = getColumnIndexOrThrow(_cursor, "mesto")
          val _cursorIndexOfFactnumb: Int = getColumnIndexOrThrow(_cursor, "factnumb")
          val _cursorIndexOfDateset: Int = getColumnIndexOrThrow(_cursor, "dateset")
          val _cursorIndexOfPreLastdate: Int = getColumnIndexOrThrow(_cursor, "pre_lastdate")
          val _cursorIndexOfPreCurrcount: Int = getColumnIndexOrThrow(_cursor, "pre_currcount")
          val _cursorIndexOfMaxLastdate: Int = getColumnIndexOrThrow(_cursor, "max_lastdate")
          val _cursorIndexOfMaxCurrcount: Int = getColumnIndexOrThrow(_cursor, "max_currcount")
          val _cursorIndexOfNewLastdate: Int = getColumnIndexOrThrow(_cursor, "new_lastdate")
          val _cursorIndexOfNewCurrcount: Int = getColumnIndexOrThrow(_cursor, "new_currcount")
          val _cursorIndexOfCurruser: Int = getColumnIndexOrThrow(_cursor, "curruser")
          val _cursorIndexOfPeriod: Int = getColumnIndexOrThrow(_cursor, "period")
          val _cursorIndexOfDdata: Int = getColumnIndexOrThrow(_cursor, "ddata")
          val _cursorIndexOfUpload: Int = getColumnIndexOrThrow(_cursor, "upload")
          val _cursorIndexOfNesnyt: Int = getColumnIndexOrThrow(_cursor, "nesnyt")
          val _cursorIndexOfRemoteFilePhoto: Int = getColumnIndexOrThrow(_cursor, "remote_file_photo")
          val _cursorIndexOfLocalFilePhoto: Int = getColumnIndexOrThrow(_cursor, "local_file_photo")
          val _cursorIndexOfPhotoUpload: Int = getColumnIndexOrThrow(_cursor, "photo_upload")
          val _cursorIndexOfIdreason: Int = getColumnIndexOrThrow(_cursor, "idreason")
          // The list is sized to the cursor's row count before filling, so it does not grow while
          // rows are added.
          val _result: ArrayList<PromEntity> = ArrayList<PromEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: PromEntity
            val _tmpFsbdvcode: String
            _tmpFsbdvcode = _cursor.getString(_cursorIndexOfFsbdvcode)
            val _tmpWhcode: Int
            _tmpWhcode = _cursor.getInt(_cursorIndexOfWhcode)
            val _tmpNplat: Int
            _tmpNplat = _cursor.getInt(_cursorIndexOfNplat)
            val _tmpAboncode: Int
            _tmpAboncode = _cursor.getInt(_cursorIndexOfAboncode)
            val _tmpNaim: String
            _tmpNaim = _cursor.getString(_cursorIndexOfNaim)
            val _tmpAdres: String
            _tmpAdres = _cursor.getString(_cursorIndexOfAdres)
            val _tmpWcode: Int
            _tmpWcode = _cursor.getInt(_cursorIndexOfWcode)
            val _tmpMesto: String
            _tmpMesto = _cursor.getString(_cursorIndexOfMesto)
            val _tmpFactnumb: String
            _tmpFactnumb = _cursor.getString(_cursorIndexOfFactnumb)
            // Each nullable Long column goes through isNull first, so SQL NULL maps to Kotlin null
            // rather than to a number.
            val _tmpDateset: Long?
            if (_cursor.isNull(_cursorIndexOfDateset)) {
              _tmpDateset = null
            } else {
              _tmpDateset = _cursor.getLong(_cursorIndexOfDateset)
            }
            val _tmpPreLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfPreLastdate)) {
              _tmpPreLastdate = null
            } else {
              _tmpPreLastdate = _cursor.getLong(_cursorIndexOfPreLastdate)
            }
            val _tmpPreCurrcount: Int
            _tmpPreCurrcount = _cursor.getInt(_cursorIndexOfPreCurrcount)
            val _tmpMaxLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfMaxLastdate)) {
              _tmpMaxLastdate = null
            } else {
              _tmpMaxLastdate = _cursor.getLong(_cursorIndexOfMaxLastdate)
            }
            val _tmpMaxCurrcount: Int
            _tmpMaxCurrcount = _cursor.getInt(_cursorIndexOfMaxCurrcount)
            val _tmpNewLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfNewLastdate)) {
              _tmpNewLastdate = null
            } else {
              _tmpNewLastdate = _cursor.getLong(_cursorIndexOfNewLastdate)
            }
            val _tmpNewCurrcount: Int
            _tmpNewCurrcount = _cursor.getInt(_cursorIndexOfNewCurrcount)
            val _tmpCurruser: String
            _tmpCurruser = _cursor.getString(_cursorIndexOfCurruser)
            val _tmpPeriod: Long?
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmpPeriod = null
            } else {
              _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod)
            }
            val _tmpDdata: Long?
            if (_cursor.isNull(_cursorIndexOfDdata)) {
              _tmpDdata = null
            } else {
              _tmpDdata = _cursor.getLong(_cursorIndexOfDdata)
            }
            val _tmpUpload: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfUpload)
            // Any nonzero stored value reads as true, which matches the 1 or 0 that bind() writes.
            _tmpUpload = _tmp != 0
            val _tmpNesnyt: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfNesnyt)
            _tmpNesnyt = _tmp_1 != 0
            val _tmpRemoteFilePhoto: String
            _tmpRemoteFilePhoto = _cursor.getString(_cursorIndexOfRemoteFilePhoto)
            val _tmpLocalFilePhoto: String
            _tmpLocalFilePhoto = _cursor.getString(_cursorIndexOfLocalFilePhoto)
            val _tmpPhotoUpload: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfPhotoUpload)
            _tmpPhotoUpload = _tmp_2 != 0
            val _tmpIdreason: Int
            _tmpIdreason = _cursor.getInt(_cursorIndexOfIdreason)
            // The PromEntity constructor arguments are positional, in the same order as the column
            // indexes read above.
            _item = PromEntity(_tmpFsbdvcode,_tmpWhcode,_tmpNplat,_tmpAboncode,_tmpNaim,_tmpAdres,_tmpWcode,_tmpMesto,_tmpFactnumb,_tmpDateset,_tmpPreLastdate,_tmpPreCurrcount,_tmpMaxLastdate,_tmpMaxCurrcount,_tmpNewLastdate,_tmpNewCurrcount,_tmpCurruser,_tmpPeriod,_tmpDdata,_tmpUpload,_tmpNesnyt,_tmpRemoteFilePhoto,_tmpLocalFilePhoto,_tmpPhotoUpload,_tmpIdreason)
            _result.add(_item)
          }
          return _result
        } finally {
          // Only the cursor is closed here. The bound query stays alive for the next emission.
          _cursor.close()
        }
      }

      // Releases the RoomSQLiteQuery back to Room's pool when the garbage collector finalizes this
      // callable, which can only happen once nothing holds the Flow anymore.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns all rows of this fsbdvcode whose nesnyt and upload are both 0. The SQL has no ORDER
   * BY, so the row order is whatever SQLite yields.
   */
  public override suspend fun getFirstByCode(fsbdvcode: String): List<PromEntity> {
    val _sql: String = "SELECT * FROM tblProm WHERE fsbdvcode = ? AND nesnyt = 0 AND upload = 0"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, fsbdvcode)
    // The CancellationSignal lets Room stop the running query when the calling coroutine is
    // cancelled.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<PromEntity>> {
      public override fun call(): List<PromEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
          val _cursorIndexOfWhcode: Int = getColumnIndexOrThrow(_cursor, "whcode")
          val _cursorIndexOfNplat: Int = getColumnIndexOrThrow(_cursor, "nplat")
          val _cursorIndexOfAboncode: Int = getColumnIndexOrThrow(_cursor, "aboncode")
          val _cursorIndexOfNaim: Int = getColumnIndexOrThrow(_cursor, "naim")
          val _cursorIndexOfAdres: Int = getColumnIndexOrThrow(_cursor, "adres")
          val _cursorIndexOfWcode: Int = getColumnIndexOrThrow(_cursor, "wcode")
          val _cursorIndexOfMesto: Int = getColumnIndexOrThrow(_cursor, "mesto")
          val _cursorIndexOfFactnumb: Int = getColumnIndexOrThrow(_cursor, "factnumb")
          val _cursorIndexOfDateset: Int = getColumnIndexOrThrow(_cursor, "dateset")
          val _cursorIndexOfPreLastdate: Int = getColumnIndexOrThrow(_cursor, "pre_lastdate")
          val _cursorIndexOfPreCurrcount: Int = getColumnIndexOrThrow(_cursor, "pre_currcount")
          val _cursorIndexOfMaxLastdate: Int = getColumnIndexOrThrow(_cursor, "max_lastdate")
          val _cursorIndexOfMaxCurrcount: Int = getColumnIndexOrThrow(_cursor, "max_currcount")
          val _cursorIndexOfNewLastdate: Int = getColumnIndexOrThrow(_cursor, "new_lastdate")
          val _cursorIndexOfNewCurrcount: Int = getColumnIndexOrThrow(_cursor, "new_currcount")
          val _cursorIndexOfCurruser: Int = getColumnIndexOrThrow(_cursor, "curruser")
          val _cursorIndexOfPeriod: Int = getColumnIndexOrThrow(_cursor, "period")
          val _cursorIndexOfDdata: Int = getColumnIndexOrThrow(_cursor, "ddata")
          val _cursorIndexOfUpload: Int = getColumnIndexOrThrow(_cursor, "upload")
          val _cursorIndexOfNesnyt: Int = getColumnIndexOrThrow(_cursor, "nesnyt")
          val _cursorIndexOfRemoteFilePhoto: Int = getColumnIndexOrThrow(_cursor, "remote_file_photo")
          val _cursorIndexOfLocalFilePhoto: Int = getColumnIndexOrThrow(_cursor, "local_file_photo")
          val _cursorIndexOfPhotoUpload: Int = getColumnIndexOrThrow(_cursor, "photo_upload")
          val _cursorIndexOfIdreason: Int = getColumnIndexOrThrow(_cursor, "idreason")
          val _result: ArrayList<PromEntity> = ArrayList<PromEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: PromEntity
            val _tmpFsbdvcode: String
            _tmpFsbdvcode = _cursor.getString(_cursorIndexOfFsbdvcode)
            val _tmpWhcode: Int
            _tmpWhcode = _cursor.getInt(_cursorIndexOfWhcode)
            val _tmpNplat: Int
            _tmpNplat = _cursor.getInt(_cursorIndexOfNplat)
            val _tmpAboncode: Int
            _tmpAboncode = _cursor.getInt(_cursorIndexOfAboncode)
            val _tmpNaim: String
            _tmpNaim = _cursor.getString(_cursorIndexOfNaim)
            val _tmpAdres: String
            _tmpAdres = _cursor.getString(_cursorIndexOfAdres)
            val _tmpWcode: Int
            _tmpWcode = _cursor.getInt(_cursorIndexOfWcode)
            val _tmpMesto: String
            _tmpMesto = _cursor.getString(_cursorIndexOfMesto)
            val _tmpFactnumb: String
            _tmpFactnumb = _cursor.getString(_cursorIndexOfFactnumb)
            val _tmpDateset: Long?
            if (_cursor.isNull(_cursorIndexOfDateset)) {
              _tmpDateset = null
            } else {
              _tmpDateset = _cursor.getLong(_cursorIndexOfDateset)
            }
            val _tmpPreLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfPreLastdate)) {
              _tmpPreLastdate = null
            } else {
              _tmpPreLastdate = _cursor.getLong(_cursorIndexOfPreLastdate)
            }
            val _tmpPreCurrcount: Int
            _tmpPreCurrcount = _cursor.getInt(_cursorIndexOfPreCurrcount)
            val _tmpMaxLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfMaxLastdate)) {
              _tmpMaxLastdate = null
            } else {
              _tmpMaxLastdate = _cursor.getLong(_cursorIndexOfMaxLastdate)
            }
            val _tmpMaxCurrcount: Int
            _tmpMaxCurrcount = _cursor.getInt(_cursorIndexOfMaxCurrcount)
            val _tmpNewLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfNewLastdate)) {
              _tmpNewLastdate = null
            } else {
              _tmpNewLastdate = _cursor.getLong(_cursorIndexOfNewLastdate)
            }
            val _tmpNewCurrcount: Int
            _tmpNewCurrcount = _cursor.getInt(_cursorIndexOfNewCurrcount)
            val _tmpCurruser: String
            _tmpCurruser = _cursor.getString(_cursorIndexOfCurruser)
            val _tmpPeriod: Long?
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmpPeriod = null
            } else {
              _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod)
            }
            val _tmpDdata: Long?
            if (_cursor.isNull(_cursorIndexOfDdata)) {
              _tmpDdata = null
            } else {
              _tmpDdata = _cursor.getLong(_cursorIndexOfDdata)
            }
            val _tmpUpload: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfUpload)
            _tmpUpload = _tmp != 0
            val _tmpNesnyt: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfNesnyt)
            _tmpNesnyt = _tmp_1 != 0
            val _tmpRemoteFilePhoto: String
            _tmpRemoteFilePhoto = _cursor.getString(_cursorIndexOfRemoteFilePhoto)
            val _tmpLocalFilePhoto: String
            _tmpLocalFilePhoto = _cursor.getString(_cursorIndexOfLocalFilePhoto)
            val _tmpPhotoUpload: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfPhotoUpload)
            _tmpPhotoUpload = _tmp_2 != 0
            val _tmpIdreason: Int
            _tmpIdreason = _cursor.getInt(_cursorIndexOfIdreason)
            _item = PromEntity(_tmpFsbdvcode,_tmpWhcode,_tmpNplat,_tmpAboncode,_tmpNaim,_tmpAdres,_tmpWcode,_tmpMesto,_tmpFactnumb,_tmpDateset,_tmpPreLastdate,_tmpPreCurrcount,_tmpMaxLastdate,_tmpMaxCurrcount,_tmpNewLastdate,_tmpNewCurrcount,_tmpCurruser,_tmpPeriod,_tmpDdata,_tmpUpload,_tmpNesnyt,_tmpRemoteFilePhoto,_tmpLocalFilePhoto,_tmpPhotoUpload,_tmpIdreason)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released in finally after its single run, unlike the query in observeByCode, which
          // lives as long as its Flow.
          _statement.release()
        }
      }
    })
  }

  /**
   * Counts pending rows of the code (upload = 0, nesnyt = 0) that have a photo but no reading. A
   * photo means a non-empty local path or photo_upload = 1; no reading means new_currcount is NULL
   * or below 0. For example, a row with local path '', photo_upload 1 and new_currcount -1 is
   * counted, and the same row with new_currcount 0 is not.
   */
  public override suspend fun getCountByCode(fsbdvcode: String): Int {
    // With a NULL local_file_photo, the test != '' yields NULL rather than true, so such a row
    // passes the photo test only through photo_upload = 1.
    val _sql: String =
        "\n        SELECT COUNT(*) FROM tblProm\n        WHERE fsbdvcode = ? AND upload = 0 AND nesnyt = 0\n          AND (local_file_photo != '' OR photo_upload = 1)\n          AND (new_currcount IS NULL OR new_currcount < 0)\n    "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, fsbdvcode)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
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
   * Uses the same pending filter and photo test as getCountByCode but requires a reading,
   * new_currcount >= 0. A NULL new_currcount fails >= 0 and is not counted. No row is counted both
   * here and by getCountByCode, because one requires >= 0 and the other < 0 or NULL.
   */
  public override suspend fun getCountWithReadingAndPhoto(fsbdvcode: String): Int {
    val _sql: String =
        "\n        SELECT COUNT(*) FROM tblProm\n        WHERE fsbdvcode = ? AND upload = 0 AND nesnyt = 0\n          AND new_currcount >= 0\n          AND (local_file_photo != '' OR photo_upload = 1)\n    "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, fsbdvcode)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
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
   * Counts pending rows that have a reading but no photo: the local path is empty or NULL and
   * photo_upload is 0. For the 0 or 1 values that bind() stores, this photo test is the exact
   * opposite of the other two counts' test, NULL paths included. So a pending row with a reading
   * falls into exactly one of this count and getCountWithReadingAndPhoto. A pending row with
   * neither reading nor photo falls into none of the three counts.
   */
  public override suspend fun getCountByPeriod(fsbdvcode: String): Int {
    val _sql: String =
        "\n        SELECT COUNT(*) FROM tblProm\n        WHERE fsbdvcode = ? AND upload = 0 AND nesnyt = 0\n          AND new_currcount >= 0\n          AND (local_file_photo = '' OR local_file_photo IS NULL)\n          AND photo_upload = 0\n    "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, fsbdvcode)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Int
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
   * Returns the period of one row of this code whose period is above 0, or null when no row
   * qualifies. With LIMIT 1 and no ORDER BY, SQLite chooses which matching row is read.
   */
  public override suspend fun getPeriodByCode(fsbdvcode: String): Long? {
    val _sql: String = "SELECT period FROM tblProm WHERE fsbdvcode = ? AND period > 0 LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, fsbdvcode)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Long?> {
      public override fun call(): Long? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Long?
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null
            } else {
              _result = _cursor.getLong(0)
            }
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
   * Returns the total number of rows for the code and how many of them count as done. A row is
   * done when new_currcount >= 0. It is also done when max_lastdate is set and day 15 of
   * max_lastdate's local year and month equals the local date of period. Both stored values are
   * divided by 1000 before 'unixepoch', so they are treated as milliseconds.
   */
  public override suspend fun getNameByCode(fsbdvcode: String): PromDashboardCounts? {
    // strftime pads the month to two digits, so the concatenation forms a valid date string for
    // DATE(). For example, a row with new_currcount -1, a max_lastdate in local month M of year Y,
    // and a period whose local date is Y-M-15 adds 1 to done. Any other day, or a NULL period,
    // adds 0, because a comparison with NULL is not true. With no rows for the code, the aggregate
    // still returns one row, with COUNT 0 and SUM NULL.
    val _sql: String =
        "\n        SELECT COUNT(*) as total,\n            SUM(CASE WHEN new_currcount >= 0\n                      OR (max_lastdate IS NOT NULL\n                          AND DATE(strftime('%Y', max_lastdate/1000, 'unixepoch', 'localtime') || '-' ||\n                                   strftime('%m', max_lastdate/1000, 'unixepoch', 'localtime') || '-15')\n                            = DATE(period/1000, 'unixepoch', 'localtime'))\n                     THEN 1 ELSE 0 END) as done\n        FROM tblProm WHERE fsbdvcode = ?\n    "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, fsbdvcode)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<PromDashboardCounts?> {
      public override fun call(): PromDashboardCounts? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: PromDashboardCounts?
          if (_cursor.moveToFirst()) {
            val _tmpTotal: Int
            _tmpTotal = _cursor.getInt(0)
            val _tmpDone: Int
            _tmpDone = _cursor.getInt(1)
            _result = PromDashboardCounts(_tmpTotal,_tmpDone)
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
   * Filters on the aboncode column and maps the first matching row, or returns null when none
   * matches. When several rows share an aboncode, LIMIT 1 without ORDER BY leaves the choice to
   * SQLite.
   */
  public override suspend fun getCountByWcode(aboncode: Int): PromEntity? {
    val _sql: String = "SELECT * FROM tblProm WHERE aboncode = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, aboncode.toLong())
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<PromEntity?> {
      public override fun call(): PromEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
          val _cursorIndexOfWhcode: Int = getColumnIndexOrThrow(_cursor, "whcode")
          val _cursorIndexOfNplat: Int = getColumnIndexOrThrow(_cursor, "nplat")
          val _cursorIndexOfAboncode: Int = getColumnIndexOrThrow(_cursor, "aboncode")
          val _cursorIndexOfNaim: Int = getColumnIndexOrThrow(_cursor, "naim")
          val _cursorIndexOfAdres: Int = getColumnIndexOrThrow(_cursor, "adres")
          val _cursorIndexOfWcode: Int = getColumnIndexOrThrow(_cursor, "wcode")
          val _cursorIndexOfMesto: Int = getColumnIndexOrThrow(_cursor, "mesto")
          val _cursorIndexOfFactnumb: Int = getColumnIndexOrThrow(_cursor, "factnumb")
          val _cursorIndexOfDateset: Int = getColumnIndexOrThrow(_cursor, "dateset")
          val _cursorIndexOfPreLastdate: Int = getColumnIndexOrThrow(_cursor, "pre_lastdate")
          val _cursorIndexOfPreCurrcount: Int = getColumnIndexOrThrow(_cursor, "pre_currcount")
          val _cursorIndexOfMaxLastdate: Int = getColumnIndexOrThrow(_cursor, "max_lastdate")
          val _cursorIndexOfMaxCurrcount: Int = getColumnIndexOrThrow(_cursor, "max_currcount")
          val _cursorIndexOfNewLastdate: Int = getColumnIndexOrThrow(_cursor, "new_lastdate")
          val _cursorIndexOfNewCurrcount: Int = getColumnIndexOrThrow(_cursor, "new_currcount")
          val _cursorIndexOfCurruser: Int = getColumnIndexOrThrow(_cursor, "curruser")
          val _cursorIndexOfPeriod: Int = getColumnIndexOrThrow(_cursor, "period")
          val _cursorIndexOfDdata: Int = getColumnIndexOrThrow(_cursor, "ddata")
          val _cursorIndexOfUpload: Int = getColumnIndexOrThrow(_cursor, "upload")
          val _cursorIndexOfNesnyt: Int = getColumnIndexOrThrow(_cursor, "nesnyt")
          val _cursorIndexOfRemoteFilePhoto: Int = getColumnIndexOrThrow(_cursor, "remote_file_photo")
          val _cursorIndexOfLocalFilePhoto: Int = getColumnIndexOrThrow(_cursor, "local_file_photo")
          val _cursorIndexOfPhotoUpload: Int = getColumnIndexOrThrow(_cursor, "photo_upload")
          val _cursorIndexOfIdreason: Int = getColumnIndexOrThrow(_cursor, "idreason")
          val _result: PromEntity?
          if (_cursor.moveToFirst()) {
            val _tmpFsbdvcode: String
            _tmpFsbdvcode = _cursor.getString(_cursorIndexOfFsbdvcode)
            val _tmpWhcode: Int
            _tmpWhcode = _cursor.getInt(_cursorIndexOfWhcode)
            val _tmpNplat: Int
            _tmpNplat = _cursor.getInt(_cursorIndexOfNplat)
            val _tmpAboncode: Int
            _tmpAboncode = _cursor.getInt(_cursorIndexOfAboncode)
            val _tmpNaim: String
            _tmpNaim = _cursor.getString(_cursorIndexOfNaim)
            val _tmpAdres: String
            _tmpAdres = _cursor.getString(_cursorIndexOfAdres)
            val _tmpWcode: Int
            _tmpWcode = _cursor.getInt(_cursorIndexOfWcode)
            val _tmpMesto: String
            _tmpMesto = _cursor.getString(_cursorIndexOfMesto)
            val _tmpFactnumb: String
            _tmpFactnumb = _cursor.getString(_cursorIndexOfFactnumb)
            val _tmpDateset: Long?
            if (_cursor.isNull(_cursorIndexOfDateset)) {
              _tmpDateset = null
            } else {
              _tmpDateset = _cursor.getLong(_cursorIndexOfDateset)
            }
            val _tmpPreLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfPreLastdate)) {
              _tmpPreLastdate = null
            } else {
              _tmpPreLastdate = _cursor.getLong(_cursorIndexOfPreLastdate)
            }
            val _tmpPreCurrcount: Int
            _tmpPreCurrcount = _cursor.getInt(_cursorIndexOfPreCurrcount)
            val _tmpMaxLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfMaxLastdate)) {
              _tmpMaxLastdate = null
            } else {
              _tmpMaxLastdate = _cursor.getLong(_cursorIndexOfMaxLastdate)
            }
            val _tmpMaxCurrcount: Int
            _tmpMaxCurrcount = _cursor.getInt(_cursorIndexOfMaxCurrcount)
            val _tmpNewLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfNewLastdate)) {
              _tmpNewLastdate = null
            } else {
              _tmpNewLastdate = _cursor.getLong(_cursorIndexOfNewLastdate)
            }
            val _tmpNewCurrcount: Int
            _tmpNewCurrcount = _cursor.getInt(_cursorIndexOfNewCurrcount)
            val _tmpCurruser: String
            _tmpCurruser = _cursor.getString(_cursorIndexOfCurruser)
            val _tmpPeriod: Long?
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmpPeriod = null
            } else {
              _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod)
            }
            val _tmpDdata: Long?
            if (_cursor.isNull(_cursorIndexOfDdata)) {
              _tmpDdata = null
            } else {
              _tmpDdata = _cursor.getLong(_cursorIndexOfDdata)
            }
            val _tmpUpload: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfUpload)
            _tmpUpload = _tmp != 0
            val _tmpNesnyt: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfNesnyt)
            _tmpNesnyt = _tmp_1 != 0
            val _tmpRemoteFilePhoto: String
            _tmpRemoteFilePhoto = _cursor.getString(_cursorIndexOfRemoteFilePhoto)
            val _tmpLocalFilePhoto: String
            _tmpLocalFilePhoto = _cursor.getString(_cursorIndexOfLocalFilePhoto)
            val _tmpPhotoUpload: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfPhotoUpload)
            _tmpPhotoUpload = _tmp_2 != 0
            val _tmpIdreason: Int
            _tmpIdreason = _cursor.getInt(_cursorIndexOfIdreason)
            _result = PromEntity(_tmpFsbdvcode,_tmpWhcode,_tmpNplat,_tmpAboncode,_tmpNaim,_tmpAdres,_tmpWcode,_tmpMesto,_tmpFactnumb,_tmpDateset,_tmpPreLastdate,_tmpPreCurrcount,_tmpMaxLastdate,_tmpMaxCurrcount,_tmpNewLastdate,_tmpNewCurrcount,_tmpCurruser,_tmpPeriod,_tmpDdata,_tmpUpload,_tmpNesnyt,_tmpRemoteFilePhoto,_tmpLocalFilePhoto,_tmpPhotoUpload,_tmpIdreason)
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
   * Returns the first row with this wcode, or null. saveReading calls it to capture the row's
   * values before updateValues changes them.
   */
  public override suspend fun getById(wcode: Int): PromEntity? {
    val _sql: String = "SELECT * FROM tblProm WHERE wcode = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, wcode.toLong())
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<PromEntity?> {
      public override fun call(): PromEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
          val _cursorIndexOfWhcode: Int = getColumnIndexOrThrow(_cursor, "whcode")
          val _cursorIndexOfNplat: Int = getColumnIndexOrThrow(_cursor, "nplat")
          val _cursorIndexOfAboncode: Int = getColumnIndexOrThrow(_cursor, "aboncode")
          val _cursorIndexOfNaim: Int = getColumnIndexOrThrow(_cursor, "naim")
          val _cursorIndexOfAdres: Int = getColumnIndexOrThrow(_cursor, "adres")
          val _cursorIndexOfWcode: Int = getColumnIndexOrThrow(_cursor, "wcode")
          val _cursorIndexOfMesto: Int = getColumnIndexOrThrow(_cursor, "mesto")
          val _cursorIndexOfFactnumb: Int = getColumnIndexOrThrow(_cursor, "factnumb")
          val _cursorIndexOfDateset: Int = getColumnIndexOrThrow(_cursor, "dateset")
          val _cursorIndexOfPreLastdate: Int = getColumnIndexOrThrow(_cursor, "pre_lastdate")
          val _cursorIndexOfPreCurrcount: Int = getColumnIndexOrThrow(_cursor, "pre_currcount")
          val _cursorIndexOfMaxLastdate: Int = getColumnIndexOrThrow(_cursor, "max_lastdate")
          val _cursorIndexOfMaxCurrcount: Int = getColumnIndexOrThrow(_cursor, "max_currcount")
          val _cursorIndexOfNewLastdate: Int = getColumnIndexOrThrow(_cursor, "new_lastdate")
          val _cursorIndexOfNewCurrcount: Int = getColumnIndexOrThrow(_cursor, "new_currcount")
          val _cursorIndexOfCurruser: Int = getColumnIndexOrThrow(_cursor, "curruser")
          val _cursorIndexOfPeriod: Int = getColumnIndexOrThrow(_cursor, "period")
          val _cursorIndexOfDdata: Int = getColumnIndexOrThrow(_cursor, "ddata")
          val _cursorIndexOfUpload: Int = getColumnIndexOrThrow(_cursor, "upload")
          val _cursorIndexOfNesnyt: Int = getColumnIndexOrThrow(_cursor, "nesnyt")
          val _cursorIndexOfRemoteFilePhoto: Int = getColumnIndexOrThrow(_cursor, "remote_file_photo")
          val _cursorIndexOfLocalFilePhoto: Int = getColumnIndexOrThrow(_cursor, "local_file_photo")
          val _cursorIndexOfPhotoUpload: Int = getColumnIndexOrThrow(_cursor, "photo_upload")
          val _cursorIndexOfIdreason: Int = getColumnIndexOrThrow(_cursor, "idreason")
          val _result: PromEntity?
          if (_cursor.moveToFirst()) {
            val _tmpFsbdvcode: String
            _tmpFsbdvcode = _cursor.getString(_cursorIndexOfFsbdvcode)
            val _tmpWhcode: Int
            _tmpWhcode = _cursor.getInt(_cursorIndexOfWhcode)
            val _tmpNplat: Int
            _tmpNplat = _cursor.getInt(_cursorIndexOfNplat)
            val _tmpAboncode: Int
            _tmpAboncode = _cursor.getInt(_cursorIndexOfAboncode)
            val _tmpNaim: String
            _tmpNaim = _cursor.getString(_cursorIndexOfNaim)
            val _tmpAdres: String
            _tmpAdres = _cursor.getString(_cursorIndexOfAdres)
            val _tmpWcode: Int
            _tmpWcode = _cursor.getInt(_cursorIndexOfWcode)
            val _tmpMesto: String
            _tmpMesto = _cursor.getString(_cursorIndexOfMesto)
            val _tmpFactnumb: String
            _tmpFactnumb = _cursor.getString(_cursorIndexOfFactnumb)
            val _tmpDateset: Long?
            if (_cursor.isNull(_cursorIndexOfDateset)) {
              _tmpDateset = null
            } else {
              _tmpDateset = _cursor.getLong(_cursorIndexOfDateset)
            }
            val _tmpPreLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfPreLastdate)) {
              _tmpPreLastdate = null
            } else {
              _tmpPreLastdate = _cursor.getLong(_cursorIndexOfPreLastdate)
            }
            val _tmpPreCurrcount: Int
            _tmpPreCurrcount = _cursor.getInt(_cursorIndexOfPreCurrcount)
            val _tmpMaxLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfMaxLastdate)) {
              _tmpMaxLastdate = null
            } else {
              _tmpMaxLastdate = _cursor.getLong(_cursorIndexOfMaxLastdate)
            }
            val _tmpMaxCurrcount: Int
            _tmpMaxCurrcount = _cursor.getInt(_cursorIndexOfMaxCurrcount)
            val _tmpNewLastdate: Long?
            if (_cursor.isNull(_cursorIndexOfNewLastdate)) {
              _tmpNewLastdate = null
            } else {
              _tmpNewLastdate = _cursor.getLong(_cursorIndexOfNewLastdate)
            }
            val _tmpNewCurrcount: Int
            _tmpNewCurrcount = _cursor.getInt(_cursorIndexOfNewCurrcount)
            val _tmpCurruser: String
            _tmpCurruser = _cursor.getString(_cursorIndexOfCurruser)
            val _tmpPeriod: Long?
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmpPeriod = null
            } else {
              _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod)
            }
            val _tmpDdata: Long?
            if (_cursor.isNull(_cursorIndexOfDdata)) {
              _tmpDdata = null
            } else {
              _tmpDdata = _cursor.getLong(_cursorIndexOfDdata)
            }
            val _tmpUpload: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfUpload)
            _tmpUpload = _tmp != 0
            val _tmpNesnyt: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfNesnyt)
            _tmpNesnyt = _tmp_1 != 0
            val _tmpRemoteFilePhoto: String
            _tmpRemoteFilePhoto = _cursor.getString(_cursorIndexOfRemoteFilePhoto)
            val _tmpLocalFilePhoto: String
            _tmpLocalFilePhoto = _cursor.getString(_cursorIndexOfLocalFilePhoto)
            val _tmpPhotoUpload: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfPhotoUpload)
            _tmpPhotoUpload = _tmp_2 != 0
            val _tmpIdreason: Int
            _tmpIdreason = _cursor.getInt(_cursorIndexOfIdreason)
            _result = PromEntity(_tmpFsbdvcode,_tmpWhcode,_tmpNplat,_tmpAboncode,_tmpNaim,_tmpAdres,_tmpWcode,_tmpMesto,_tmpFactnumb,_tmpDateset,_tmpPreLastdate,_tmpPreCurrcount,_tmpMaxLastdate,_tmpMaxCurrcount,_tmpNewLastdate,_tmpNewCurrcount,_tmpCurruser,_tmpPeriod,_tmpDdata,_tmpUpload,_tmpNesnyt,_tmpRemoteFilePhoto,_tmpLocalFilePhoto,_tmpPhotoUpload,_tmpIdreason)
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
   * Only reads. It returns the wcode and period of each row of this code whose local_file_photo is
   * empty or NULL, and removes no row.
   */
  public override suspend fun deleteByFsbdvcode(fsbdvcode: String): List<MeterPhotoInfo> {
    val _sql: String = "SELECT wcode, period FROM tblProm WHERE fsbdvcode = ? AND (local_file_photo = '' OR local_file_photo IS NULL)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, fsbdvcode)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<MeterPhotoInfo>> {
      public override fun call(): List<MeterPhotoInfo> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: ArrayList<MeterPhotoInfo> = ArrayList<MeterPhotoInfo>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: MeterPhotoInfo
            val _tmpWcode: Int
            // Columns are read by position, 0 for wcode and 1 for period, so the SELECT list must
            // keep this order.
            _tmpWcode = _cursor.getInt(0)
            val _tmpPeriod: Long?
            if (_cursor.isNull(1)) {
              _tmpPeriod = null
            } else {
              _tmpPeriod = _cursor.getLong(1)
            }
            _item = MeterPhotoInfo(_tmpWcode,_tmpPeriod)
            _result.add(_item)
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
   * Returns wcode, period and the local photo path for every row of the code, with or without a
   * photo. Positions 0 to 2 follow the SELECT list.
   */
  public override suspend fun getAddressByCode(fsbdvcode: String): List<PromRepairPhotoInfo> {
    val _sql: String = "SELECT wcode, period, local_file_photo FROM tblProm WHERE fsbdvcode = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, fsbdvcode)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<PromRepairPhotoInfo>> {
      public override fun call(): List<PromRepairPhotoInfo> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: ArrayList<PromRepairPhotoInfo> = ArrayList<PromRepairPhotoInfo>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: PromRepairPhotoInfo
            val _tmpWcode: Int
            _tmpWcode = _cursor.getInt(0)
            val _tmpPeriod: Long?
            if (_cursor.isNull(1)) {
              _tmpPeriod = null
            } else {
              _tmpPeriod = _cursor.getLong(1)
            }
            val _tmpLocalFilePhoto: String
            _tmpLocalFilePhoto = _cursor.getString(2)
            _item = PromRepairPhotoInfo(_tmpWcode,_tmpPeriod,_tmpLocalFilePhoto)
            _result.add(_item)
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
   * Runs a SQL query built by the caller and emits the mapped rows as a Flow. Room is told only
   * that it reads tblProm, so the Flow re-runs on tblProm writes alone. Writes to other tables
   * named in the caller's SQL do not trigger a new emission.
   */
  public override fun observeQuery(query: SimpleSQLiteQuery): Flow<List<PromEntity>> = CoroutinesRoom.createFlow(__db, false, arrayOf("tblProm"), object : Callable<List<PromEntity>> {
    public override fun call(): List<PromEntity> {
      // The call is the imported query helper. The argument named query is this method's
      // SimpleSQLiteQuery, with its arguments already bound by the caller.
      val _cursor: Cursor = query(__db, query, false, null)
      try {
        val _result: ArrayList<PromEntity> = ArrayList<PromEntity>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: PromEntity
          // Uses the lenient mapper because a caller's SELECT may return only some of the columns.
          _item = __entityCursorConverter_comSprnMobileDataLocalEntityPromEntity(_cursor)
          _result.add(_item)
        }
        return _result
      } finally {
        _cursor.close()
      }
    }
  })

  // Columns missing from a raw query's result are filled with null, 0, false or an empty string.
  private fun __entityCursorConverter_comSprnMobileDataLocalEntityPromEntity(cursor: Cursor): PromEntity {
    val _entity: PromEntity
    // getColumnIndex returns -1 for a column the cursor lacks, unlike getColumnIndexOrThrow in the
    // fixed queries. Each field below is checked for -1 before it is read.
    val _cursorIndexOfFsbdvcode: Int = getColumnIndex(cursor, "fsbdvcode")
    val _cursorIndexOfWhcode: Int = getColumnIndex(cursor, "whcode")
    val _cursorIndexOfNplat: Int = getColumnIndex(cursor, "nplat")
    val _cursorIndexOfAboncode: Int = getColumnIndex(cursor, "aboncode")
    val _cursorIndexOfNaim: Int = getColumnIndex(cursor, "naim")
    val _cursorIndexOfAdres: Int = getColumnIndex(cursor, "adres")
    val _cursorIndexOfWcode: Int = getColumnIndex(cursor, "wcode")
    val _cursorIndexOfMesto: Int = getColumnIndex(cursor, "mesto")
    val _cursorIndexOfFactnumb: Int = getColumnIndex(cursor, "factnumb")
    val _cursorIndexOfDateset: Int = getColumnIndex(cursor, "dateset")
    val _cursorIndexOfPreLastdate: Int = getColumnIndex(cursor, "pre_lastdate")
    val _cursorIndexOfPreCurrcount: Int = getColumnIndex(cursor, "pre_currcount")
    val _cursorIndexOfMaxLastdate: Int = getColumnIndex(cursor, "max_lastdate")
    val _cursorIndexOfMaxCurrcount: Int = getColumnIndex(cursor, "max_currcount")
    val _cursorIndexOfNewLastdate: Int = getColumnIndex(cursor, "new_lastdate")
    val _cursorIndexOfNewCurrcount: Int = getColumnIndex(cursor, "new_currcount")
    val _cursorIndexOfCurruser: Int = getColumnIndex(cursor, "curruser")
    val _cursorIndexOfPeriod: Int = getColumnIndex(cursor, "period")
    val _cursorIndexOfDdata: Int = getColumnIndex(cursor, "ddata")
    val _cursorIndexOfUpload: Int = getColumnIndex(cursor, "upload")
    val _cursorIndexOfNesnyt: Int = getColumnIndex(cursor, "nesnyt")
    val _cursorIndexOfRemoteFilePhoto: Int = getColumnIndex(cursor, "remote_file_photo")
    val _cursorIndexOfLocalFilePhoto: Int = getColumnIndex(cursor, "local_file_photo")
    val _cursorIndexOfPhotoUpload: Int = getColumnIndex(cursor, "photo_upload")
    val _cursorIndexOfIdreason: Int = getColumnIndex(cursor, "idreason")
    val _tmpFsbdvcode: String
    if (_cursorIndexOfFsbdvcode == -1) {
      _tmpFsbdvcode = ""
    } else {
      _tmpFsbdvcode = cursor.getString(_cursorIndexOfFsbdvcode)
    }
    val _tmpWhcode: Int
    if (_cursorIndexOfWhcode == -1) {
      _tmpWhcode = 0
    } else {
      _tmpWhcode = cursor.getInt(_cursorIndexOfWhcode)
    }
    val _tmpNplat: Int
    if (_cursorIndexOfNplat == -1) {
      _tmpNplat = 0
    } else {
      _tmpNplat = cursor.getInt(_cursorIndexOfNplat)
    }
    val _tmpAboncode: Int
    if (_cursorIndexOfAboncode == -1) {
      _tmpAboncode = 0
    } else {
      _tmpAboncode = cursor.getInt(_cursorIndexOfAboncode)
    }
    val _tmpNaim: String
    if (_cursorIndexOfNaim == -1) {
      _tmpNaim = ""
    } else {
      _tmpNaim = cursor.getString(_cursorIndexOfNaim)
    }
    val _tmpAdres: String
    if (_cursorIndexOfAdres == -1) {
      _tmpAdres = ""
    } else {
      _tmpAdres = cursor.getString(_cursorIndexOfAdres)
    }
    val _tmpWcode: Int
    if (_cursorIndexOfWcode == -1) {
      _tmpWcode = 0
    } else {
      _tmpWcode = cursor.getInt(_cursorIndexOfWcode)
    }
    val _tmpMesto: String
    if (_cursorIndexOfMesto == -1) {
      _tmpMesto = ""
    } else {
      _tmpMesto = cursor.getString(_cursorIndexOfMesto)
    }
    val _tmpFactnumb: String
    if (_cursorIndexOfFactnumb == -1) {
      _tmpFactnumb = ""
    } else {
      _tmpFactnumb = cursor.getString(_cursorIndexOfFactnumb)
    }
    // For nullable Longs, a missing column and a SQL NULL both give null. For example, SELECT
    // wcode, naim FROM tblProm yields entities with dateset null, whcode 0 and curruser "".
    val _tmpDateset: Long?
    if (_cursorIndexOfDateset == -1 || cursor.isNull(_cursorIndexOfDateset)) {
      _tmpDateset = null
    } else {
      _tmpDateset = cursor.getLong(_cursorIndexOfDateset)
    }
    val _tmpPreLastdate: Long?
    if (_cursorIndexOfPreLastdate == -1 || cursor.isNull(_cursorIndexOfPreLastdate)) {
      _tmpPreLastdate = null
    } else {
      _tmpPreLastdate = cursor.getLong(_cursorIndexOfPreLastdate)
    }
    val _tmpPreCurrcount: Int
    if (_cursorIndexOfPreCurrcount == -1) {
      _tmpPreCurrcount = 0
    } else {
      _tmpPreCurrcount = cursor.getInt(_cursorIndexOfPreCurrcount)
    }
    val _tmpMaxLastdate: Long?
    if (_cursorIndexOfMaxLastdate == -1 || cursor.isNull(_cursorIndexOfMaxLastdate)) {
      _tmpMaxLastdate = null
    } else {
      _tmpMaxLastdate = cursor.getLong(_cursorIndexOfMaxLastdate)
    }
    val _tmpMaxCurrcount: Int
    if (_cursorIndexOfMaxCurrcount == -1) {
      _tmpMaxCurrcount = 0
    } else {
      _tmpMaxCurrcount = cursor.getInt(_cursorIndexOfMaxCurrcount)
    }
    val _tmpNewLastdate: Long?
    if (_cursorIndexOfNewLastdate == -1 || cursor.isNull(_cursorIndexOfNewLastdate)) {
      _tmpNewLastdate = null
    } else {
      _tmpNewLastdate = cursor.getLong(_cursorIndexOfNewLastdate)
    }
    val _tmpNewCurrcount: Int
    if (_cursorIndexOfNewCurrcount == -1) {
      _tmpNewCurrcount = 0
    } else {
      _tmpNewCurrcount = cursor.getInt(_cursorIndexOfNewCurrcount)
    }
    val _tmpCurruser: String
    if (_cursorIndexOfCurruser == -1) {
      _tmpCurruser = ""
    } else {
      _tmpCurruser = cursor.getString(_cursorIndexOfCurruser)
    }
    val _tmpPeriod: Long?
    if (_cursorIndexOfPeriod == -1 || cursor.isNull(_cursorIndexOfPeriod)) {
      _tmpPeriod = null
    } else {
      _tmpPeriod = cursor.getLong(_cursorIndexOfPeriod)
    }
    val _tmpDdata: Long?
    if (_cursorIndexOfDdata == -1 || cursor.isNull(_cursorIndexOfDdata)) {
      _tmpDdata = null
    } else {
      _tmpDdata = cursor.getLong(_cursorIndexOfDdata)
    }
    // A missing flag column reads as false, so such an entity looks not uploaded to any caller
    // that checks it.
    val _tmpUpload: Boolean
    if (_cursorIndexOfUpload == -1) {
      _tmpUpload = false
    } else {
      val _tmp: Int
      _tmp = cursor.getInt(_cursorIndexOfUpload)
      _tmpUpload = _tmp != 0
    }
    val _tmpNesnyt: Boolean
    if (_cursorIndexOfNesnyt == -1) {
      _tmpNesnyt = false
    } else {
      val _tmp_1: Int
      _tmp_1 = cursor.getInt(_cursorIndexOfNesnyt)
      _tmpNesnyt = _tmp_1 != 0
    }
    val _tmpRemoteFilePhoto: String
    if (_cursorIndexOfRemoteFilePhoto == -1) {
      _tmpRemoteFilePhoto = ""
    } else {
      _tmpRemoteFilePhoto = cursor.getString(_cursorIndexOfRemoteFilePhoto)
    }
    val _tmpLocalFilePhoto: String
    if (_cursorIndexOfLocalFilePhoto == -1) {
      _tmpLocalFilePhoto = ""
    } else {
      _tmpLocalFilePhoto = cursor.getString(_cursorIndexOfLocalFilePhoto)
    }
    val _tmpPhotoUpload: Boolean
    if (_cursorIndexOfPhotoUpload == -1) {
      _tmpPhotoUpload = false
    } else {
      val _tmp_2: Int
      _tmp_2 = cursor.getInt(_cursorIndexOfPhotoUpload)
      _tmpPhotoUpload = _tmp_2 != 0
    }
    val _tmpIdreason: Int
    if (_cursorIndexOfIdreason == -1) {
      _tmpIdreason = 0
    } else {
      _tmpIdreason = cursor.getInt(_cursorIndexOfIdreason)
    }
    // The constructor arguments are positional, in the same order as in the other mappers of this
    // class.
    _entity = PromEntity(_tmpFsbdvcode,_tmpWhcode,_tmpNplat,_tmpAboncode,_tmpNaim,_tmpAdres,_tmpWcode,_tmpMesto,_tmpFactnumb,_tmpDateset,_tmpPreLastdate,_tmpPreCurrcount,_tmpMaxLastdate,_tmpMaxCurrcount,_tmpNewLastdate,_tmpNewCurrcount,_tmpCurruser,_tmpPeriod,_tmpDdata,_tmpUpload,_tmpNesnyt,_tmpRemoteFilePhoto,_tmpLocalFilePhoto,_tmpPhotoUpload,_tmpIdreason)
    return _entity
  }
}
