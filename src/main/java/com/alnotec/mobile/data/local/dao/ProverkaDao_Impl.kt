/*
 * Reads and writes rows of the tblProverka table through Room for the ProverkaDao interface. Bulk
 * inserts go through one insert adapter that maps each ProverkaEntity onto twenty positional
 * parameters. The table wipe reuses one shared DELETE statement, and the lookup by code maps
 * cursor rows back into entities column by column. Both writes run on Room's writing path inside
 * an explicit transaction, while the read runs as a cancellable query. The INSERT column list, the
 * bind positions and the constructor argument order in the reader must stay in step with each
 * other and with ProverkaEntity.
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
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.ProverkaEntity
import java.util.ArrayList
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ProverkaDao_Impl(
  __db: SprnDatabase
) : ProverkaDao {
  /**
   * Held as the base RoomDatabase type; every statement, query and transaction in this class goes
   * through it.
   */
  private val __db: RoomDatabase

  /**
   * Created once in init and reused by every insertProverki call.
   */
  private val __insertAdapterOfProverkaEntity: EntityInsertionAdapter<ProverkaEntity>

  private val __preparedStmtOfDeleteAllProverki: SharedSQLiteStatement
  init {
    this.__db = __db
    // INSERT OR REPLACE means a row that clashes with an existing key or unique constraint
    // overwrites the stored row instead of failing the batch.
    this.__insertAdapterOfProverkaEntity = object : EntityInsertionAdapter<ProverkaEntity>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tblProverka` (`fsbdvcode`,`whcode`,`adres`,`gday`,`kolab`,`owm`,`m3`,`iwm_ab`,`nrm_ab`,`owm_ab`,`nrc_ab`,`iwm_prom`,`owm_prom`,`normativ`,`poteri_m3`,`poteri`,`ddata`,`max_lastdate`,`max_lastcount`,`max_currcount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 20 follow the column order of the INSERT text above, and the Int fields are
      // widened to Long because SQLite integers bind as long.
      public override fun bind(statement: SupportSQLiteStatement, entity: ProverkaEntity) {
        statement.bindString(1, entity.fsbdvcode)
        statement.bindLong(2, entity.whcode.toLong())
        statement.bindString(3, entity.adres)
        statement.bindLong(4, entity.gday.toLong())
        statement.bindLong(5, entity.kolab.toLong())
        statement.bindLong(6, entity.owm.toLong())
        statement.bindLong(7, entity.m3.toLong())
        statement.bindLong(8, entity.iwmAb.toLong())
        statement.bindLong(9, entity.nrmAb.toLong())
        statement.bindLong(10, entity.owmAb.toLong())
        statement.bindLong(11, entity.nrcAb.toLong())
        statement.bindLong(12, entity.iwmProm.toLong())
        statement.bindLong(13, entity.owmProm.toLong())
        statement.bindLong(14, entity.normativ.toLong())
        statement.bindLong(15, entity.poteriM3.toLong())
        statement.bindLong(16, entity.poteri.toLong())
        // ddata and maxLastdate are the only fields this binder checks for null, so they alone get
        // an explicit NULL bind; every other field is bound directly.
        val _tmpDdata: Long? = entity.ddata
        if (_tmpDdata == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpDdata)
        }
        val _tmpMaxLastdate: Long? = entity.maxLastdate
        if (_tmpMaxLastdate == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpMaxLastdate)
        }
        statement.bindLong(19, entity.maxLastcount.toLong())
        statement.bindLong(20, entity.maxCurrcount.toLong())
      }
    }
    // One shared DELETE statement: acquire hands out the cached statement, or a fresh one when it
    // is already in use, and release returns it.
    this.__preparedStmtOfDeleteAllProverki = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblProverka"
    }
  }

  /**
   * Runs on Room's write path (the true flag) and wraps the whole list in one transaction, so
   * either every row lands or none does; an empty list just commits an empty transaction.
   */
  public override suspend fun insertProverki(list: List<ProverkaEntity>): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfProverkaEntity.insert(list)
        // Marked successful only after every row was inserted; if insert throws, this line is
        // skipped and endTransaction rolls the batch back.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteAllProverki(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // Acquired before the transaction starts so that the outer finally can always release it,
      // even when beginning the transaction or running the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllProverki.acquire()
      try {
        __db.beginTransaction()
        try {
          // Removes every row in tblProverka, and the affected-row count is discarded.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllProverki.release(_stmt)
      }
    }
  })

  /**
   * Returns all rows for one fsbdvcode sorted ascending by gday; for example, stored gday values
   * 3, 1, 2 for that code come back as 1, 2, 3, and a code with no rows gives an empty list.
   */
  public override suspend fun getProverkaByCode(code: String): List<ProverkaEntity> {
    val _sql: String = "SELECT * FROM tblProverka WHERE fsbdvcode = ? ORDER BY gday"
    // The pooled query object is sized for one argument and is released in the finally below, so
    // it must not be used after the call returns.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, code)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // The false flag keeps this read outside a transaction, and the cancellation signal lets Room
    // abort the query if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<ProverkaEntity>> {
      public override fun call(): List<ProverkaEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column positions are looked up by name once before the loop, and a missing column
          // throws instead of reading the wrong slot.
          val _columnIndexOfFsbdvcode: Int = getColumnIndexOrThrow(_cursor, "fsbdvcode")
          val _columnIndexOfWhcode: Int = getColumnIndexOrThrow(_cursor, "whcode")
          val _columnIndexOfAdres: Int = getColumnIndexOrThrow(_cursor, "adres")
          val _columnIndexOfGday: Int = getColumnIndexOrThrow(_cursor, "gday")
          val _columnIndexOfKolab: Int = getColumnIndexOrThrow(_cursor, "kolab")
          val _columnIndexOfOwm: Int = getColumnIndexOrThrow(_cursor, "owm")
          val _columnIndexOfM3: Int = getColumnIndexOrThrow(_cursor, "m3")
          val _columnIndexOfIwmAb: Int = getColumnIndexOrThrow(_cursor, "iwm_ab")
          val _columnIndexOfNrmAb: Int = getColumnIndexOrThrow(_cursor, "nrm_ab")
          val _columnIndexOfOwmAb: Int = getColumnIndexOrThrow(_cursor, "owm_ab")
          val _columnIndexOfNrcAb: Int = getColumnIndexOrThrow(_cursor, "nrc_ab")
          val _columnIndexOfIwmProm: Int = getColumnIndexOrThrow(_cursor, "iwm_prom")
          val _columnIndexOfOwmProm: Int = getColumnIndexOrThrow(_cursor, "owm_prom")
          val _columnIndexOfNormativ: Int = getColumnIndexOrThrow(_cursor, "normativ")
          val _columnIndexOfPoteriM3: Int = getColumnIndexOrThrow(_cursor, "poteri_m3")
          val _columnIndexOfPoteri: Int = getColumnIndexOrThrow(_cursor, "poteri")
          val _columnIndexOfDdata: Int = getColumnIndexOrThrow(_cursor, "ddata")
          val _columnIndexOfMaxLastdate: Int = getColumnIndexOrThrow(_cursor, "max_lastdate")
          val _columnIndexOfMaxLastcount: Int = getColumnIndexOrThrow(_cursor, "max_lastcount")
          val _columnIndexOfMaxCurrcount: Int = getColumnIndexOrThrow(_cursor, "max_currcount")
          // Presized to the cursor's row count so the list does not have to grow while rows are
          // appended.
          val _result: MutableList<ProverkaEntity> = ArrayList<ProverkaEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ProverkaEntity
            val _tmpFsbdvcode: String
            _tmpFsbdvcode = _cursor.getString(_columnIndexOfFsbdvcode)
            val _tmpWhcode: Int
            _tmpWhcode = _cursor.getInt(_columnIndexOfWhcode)
            val _tmpAdres: String
            _tmpAdres = _cursor.getString(_columnIndexOfAdres)
            val _tmpGday: Int
            _tmpGday = _cursor.getInt(_columnIndexOfGday)
            val _tmpKolab: Int
            _tmpKolab = _cursor.getInt(_columnIndexOfKolab)
            val _tmpOwm: Int
            _tmpOwm = _cursor.getInt(_columnIndexOfOwm)
            val _tmpM3: Int
            _tmpM3 = _cursor.getInt(_columnIndexOfM3)
            val _tmpIwmAb: Int
            _tmpIwmAb = _cursor.getInt(_columnIndexOfIwmAb)
            val _tmpNrmAb: Int
            _tmpNrmAb = _cursor.getInt(_columnIndexOfNrmAb)
            val _tmpOwmAb: Int
            _tmpOwmAb = _cursor.getInt(_columnIndexOfOwmAb)
            val _tmpNrcAb: Int
            _tmpNrcAb = _cursor.getInt(_columnIndexOfNrcAb)
            val _tmpIwmProm: Int
            _tmpIwmProm = _cursor.getInt(_columnIndexOfIwmProm)
            val _tmpOwmProm: Int
            _tmpOwmProm = _cursor.getInt(_columnIndexOfOwmProm)
            val _tmpNormativ: Int
            _tmpNormativ = _cursor.getInt(_columnIndexOfNormativ)
            val _tmpPoteriM3: Int
            _tmpPoteriM3 = _cursor.getInt(_columnIndexOfPoteriM3)
            val _tmpPoteri: Int
            _tmpPoteri = _cursor.getInt(_columnIndexOfPoteri)
            // Nullable columns are tested with isNull first so that a stored NULL comes back as
            // null rather than as a number.
            val _tmpDdata: Long?
            if (_cursor.isNull(_columnIndexOfDdata)) {
              _tmpDdata = null
            } else {
              _tmpDdata = _cursor.getLong(_columnIndexOfDdata)
            }
            val _tmpMaxLastdate: Long?
            if (_cursor.isNull(_columnIndexOfMaxLastdate)) {
              _tmpMaxLastdate = null
            } else {
              _tmpMaxLastdate = _cursor.getLong(_columnIndexOfMaxLastdate)
            }
            val _tmpMaxLastcount: Int
            _tmpMaxLastcount = _cursor.getInt(_columnIndexOfMaxLastcount)
            val _tmpMaxCurrcount: Int
            _tmpMaxCurrcount = _cursor.getInt(_columnIndexOfMaxCurrcount)
            // The argument order must match ProverkaEntity's constructor, which is the same order
            // as the INSERT columns.
            _item =
                ProverkaEntity(_tmpFsbdvcode,_tmpWhcode,_tmpAdres,_tmpGday,_tmpKolab,_tmpOwm,_tmpM3,_tmpIwmAb,_tmpNrmAb,_tmpOwmAb,_tmpNrcAb,_tmpIwmProm,_tmpOwmProm,_tmpNormativ,_tmpPoteriM3,_tmpPoteri,_tmpDdata,_tmpMaxLastdate,_tmpMaxLastcount,_tmpMaxCurrcount)
            _result.add(_item)
          }
          return _result
        } finally {
          // Runs whether the mapping succeeds or throws: the cursor is closed and the query object
          // goes back to Room's pool.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }
}
