/*
 * Implements MessagingDao on the shared Room database for three tables: contacts, message
 * templates and send history. The three insertion adapters and five delete statements are built
 * once in init and reused. Each write runs through CoroutinesRoom.execute inside an explicit
 * transaction that is rolled back if the statement throws. Each read returns a Flow that binds its
 * login once and reruns the same query whenever Room reports a change to one of the listed tables.
 * History is filtered through the contacts table, so its Flow watches both tables.
 */
package com.alnotec.mobile.data.local.dao

import android.database.Cursor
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
import com.alnotec.mobile.data.local.entity.ContactEntity
import com.alnotec.mobile.data.local.entity.HistoryEntity
import com.alnotec.mobile.data.local.entity.TemplateEntity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Takes SprnDatabase, but everything below only needs the RoomDatabase it extends.
 */
internal class MessagingDao_Impl(
  __db: SprnDatabase,
) : MessagingDao {
  /**
   * Owns transactions and change tracking for every adapter, statement and Flow in this class.
   */
  private val __db: RoomDatabase

  /**
   * REPLACE means a contact whose key clashes with an existing row overwrites it instead of
   * failing, so inserting the same contact again updates it.
   */
  private val __insertAdapterOfContactEntityAsReplace: EntityInsertionAdapter<ContactEntity>

  private val __insertAdapterOfTemplateEntityAsReplace: EntityInsertionAdapter<TemplateEntity>

  /**
   * ABORT makes a key clash throw, which rolls back the surrounding transaction in the calling
   * method.
   */
  private val __insertAdapterOfHistoryEntity: EntityInsertionAdapter<HistoryEntity>

  /**
   * A SharedSQLiteStatement hands out one cached compiled statement while it is free, so every
   * acquire() must be paired with release().
   */
  private val __preparedStmtOfDeleteContact: SharedSQLiteStatement

  private val __preparedStmtOfDeleteTemplate: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAllContacts: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAllTemplates: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAllHistory: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertAdapterOfContactEntityAsReplace = object : EntityInsertionAdapter<ContactEntity>(__db) {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `tblCMSG_Contacts` (`login`,`conscode`,`nname`,`adres`,`mobile`,`email`,`ddate`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ContactEntity) {
        statement.bindString(1, entity.login)
        statement.bindLong(2, entity.conscode.toLong())
        statement.bindString(3, entity.nname)
        statement.bindString(4, entity.adres)
        statement.bindString(5, entity.mobile)
        statement.bindString(6, entity.email)
        // ddate is the only nullable column, so it needs an explicit bindNull; the other fields
        // are non-null and bound directly.
        val _tmpDdate: Long? = entity.ddate
        if (_tmpDdate == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpDdate)
        }
      }
    }
    this.__insertAdapterOfTemplateEntityAsReplace = object : EntityInsertionAdapter<TemplateEntity>(__db) {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `tblCMSG_Templates` (`login`,`title`,`context`,`ddate`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TemplateEntity) {
        statement.bindString(1, entity.login)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.context)
        val _tmpDdate: Long? = entity.ddate
        if (_tmpDdate == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpDdate)
        }
      }
    }
    this.__insertAdapterOfHistoryEntity = object : EntityInsertionAdapter<HistoryEntity>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite picks the key when id is the table's
      // integer primary key. For example, id=0 receives the next rowid, while id=5 is stored as 5
      // and aborts if 5 already exists.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `tblCMSG_History` (`id`,`conscode`,`nname`,`adres`,`context`,`type_sending`,`mobile`,`email`,`ddate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.conscode.toLong())
        statement.bindString(3, entity.nname)
        statement.bindString(4, entity.adres)
        statement.bindString(5, entity.context)
        statement.bindString(6, entity.typeSending)
        statement.bindString(7, entity.mobile)
        statement.bindString(8, entity.email)
        val _tmpDdate: Long? = entity.ddate
        if (_tmpDdate == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpDdate)
        }
      }
    }
    // Both conscode and mobile must match, so deleting one phone number leaves other contacts with
    // the same conscode in place.
    this.__preparedStmtOfDeleteContact = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblCMSG_Contacts WHERE conscode = ? AND mobile = ?"
    }
    this.__preparedStmtOfDeleteTemplate = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblCMSG_Templates WHERE login = ? AND context = ?"
    }
    this.__preparedStmtOfDeleteAllContacts = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblCMSG_Contacts"
    }
    this.__preparedStmtOfDeleteAllTemplates = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblCMSG_Templates"
    }
    this.__preparedStmtOfDeleteAllHistory = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblCMSG_History"
    }
  }

  /**
   * The `true` flag sends the work to Room's transaction executor. If insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the insert back.
   */
  public override suspend fun insertContact(contact: ContactEntity): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfContactEntityAsReplace.insert(contact)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The parameters come in the order (mobile, conscode), but the SQL expects conscode first; the
   * bindings below map them by position. When no row matches, the delete changes nothing and
   * returns normally.
   */
  public override suspend fun deleteContact(
    mobile: String,
    conscode: Int,
  ) {
    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // Values are bound before the transaction opens; the cached statement is exclusive to this
        // call until it is released.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteContact.acquire()
        _stmt.bindLong(1, conscode.toLong())
        _stmt.bindString(2, mobile)
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          // The release sits in the outer finally, so the shared statement is returned even when
          // the delete or the transaction throws.
          __preparedStmtOfDeleteContact.release(_stmt)
        }
      }
    })
  }

  /**
   * The query is acquired and bound with login once, then reused for every emission. A write to
   * tblCMSG_Contacts makes the Flow run call() again, and the rows come back sorted by nname.
   */
  public override fun observeContacts(login: String): Flow<List<ContactEntity>> {
    val _sql: String = "SELECT * FROM tblCMSG_Contacts WHERE login = ? ORDER BY nname"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    val _argIndex: Int = 1
    _statement.bindString(_argIndex, login)
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("tblCMSG_Contacts"), object : Callable<List<ContactEntity>> {
      public override fun call(): List<ContactEntity> {
        // Each run opens a fresh cursor over the same bound statement, with no cancellation
        // signal.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Indexes are resolved once per run, before the loop. A missing column throws instead of
          // quietly reading the wrong field.
          val _cursorIndexOfLogin: Int = getColumnIndexOrThrow(_cursor, "login")
          val _cursorIndexOfConscode: Int = getColumnIndexOrThrow(_cursor, "conscode")
          val _cursorIndexOfNname: Int = getColumnIndexOrThrow(_cursor, "nname")
          val _cursorIndexOfAdres: Int = getColumnIndexOrThrow(_cursor, "adres")
          val _cursorIndexOfMobile: Int = getColumnIndexOrThrow(_cursor, "mobile")
          val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
          val _cursorIndexOfDdate: Int = getColumnIndexOrThrow(_cursor, "ddate")
          // Sized from the row count; no matching rows gives an empty list, never null.
          val _result: MutableList<ContactEntity> = ArrayList<ContactEntity>(_cursor.count)
          while (_cursor.moveToNext()) {
            var _item: ContactEntity
            val _tmpLogin: String
            _tmpLogin = _cursor.getString(_cursorIndexOfLogin)
            val _tmpConscode: Int
            _tmpConscode = _cursor.getInt(_cursorIndexOfConscode)
            val _tmpNname: String
            _tmpNname = _cursor.getString(_cursorIndexOfNname)
            val _tmpAdres: String
            _tmpAdres = _cursor.getString(_cursorIndexOfAdres)
            val _tmpMobile: String
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile)
            val _tmpEmail: String
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
            val _tmpDdate: Long?
            if (_cursor.isNull(_cursorIndexOfDdate)) {
              _tmpDdate = null
            } else {
              _tmpDdate = _cursor.getLong(_cursorIndexOfDdate)
            }
            _item = ContactEntity(_tmpLogin,_tmpConscode,_tmpNname,_tmpAdres,_tmpMobile,_tmpEmail,_tmpDdate)
            _result.add(_item)
          }
          return _result
        } finally {
          // The cursor is closed on every run, including failed ones, but the statement stays
          // bound for the next run.
          _cursor.close()
        }
      }

      // The bound query is shared by every rerun of the Flow, so it cannot be released after one
      // call. It goes back to the pool only when this Callable is garbage-collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Works like observeContacts, but reads tblCMSG_Templates, watches only that table and sorts by
   * title.
   */
  public override fun observeTemplates(login: String): Flow<List<TemplateEntity>> {
    val _sql: String = "SELECT * FROM tblCMSG_Templates WHERE login = ? ORDER BY title"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    val _argIndex: Int = 1
    _statement.bindString(_argIndex, login)
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("tblCMSG_Templates"), object : Callable<List<TemplateEntity>> {
      public override fun call(): List<TemplateEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfLogin: Int = getColumnIndexOrThrow(_cursor, "login")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfContext: Int = getColumnIndexOrThrow(_cursor, "context")
          val _cursorIndexOfDdate: Int = getColumnIndexOrThrow(_cursor, "ddate")
          val _result: MutableList<TemplateEntity> = ArrayList<TemplateEntity>(_cursor.count)
          while (_cursor.moveToNext()) {
            var _item: TemplateEntity
            val _tmpLogin: String
            _tmpLogin = _cursor.getString(_cursorIndexOfLogin)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            val _tmpContext: String
            _tmpContext = _cursor.getString(_cursorIndexOfContext)
            val _tmpDdate: Long?
            if (_cursor.isNull(_cursorIndexOfDdate)) {
              _tmpDdate = null
            } else {
              _tmpDdate = _cursor.getLong(_cursorIndexOfDdate)
            }
            _item = TemplateEntity(_tmpLogin,_tmpTitle,_tmpContext,_tmpDdate)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override fun observeHistory(login: String): Flow<List<HistoryEntity>> {
    // The subquery keeps only history rows whose conscode appears among this login's contacts.
    // Rows are sorted newest ddate first, and SQLite puts NULL dates last in descending order. The
    // LIMIT caps the list, so 150 matching rows yield the newest 100.
    val _sql: String =
        "SELECT * FROM tblCMSG_History WHERE conscode IN (SELECT conscode FROM tblCMSG_Contacts WHERE login = ?) ORDER BY ddate DESC LIMIT 100"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    val _argIndex: Int = 1
    _statement.bindString(_argIndex, login)
    // Both tables are watched because adding or removing a contact changes which history rows the
    // subquery admits, even when history itself is untouched.
    return CoroutinesRoom.createFlow(__db, false, arrayOf<String>("tblCMSG_History", "tblCMSG_Contacts"), object : Callable<List<HistoryEntity>> {
      public override fun call(): List<HistoryEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfConscode: Int = getColumnIndexOrThrow(_cursor, "conscode")
          val _cursorIndexOfNname: Int = getColumnIndexOrThrow(_cursor, "nname")
          val _cursorIndexOfAdres: Int = getColumnIndexOrThrow(_cursor, "adres")
          val _cursorIndexOfContext: Int = getColumnIndexOrThrow(_cursor, "context")
          val _cursorIndexOfTypeSending: Int = getColumnIndexOrThrow(_cursor, "type_sending")
          val _cursorIndexOfMobile: Int = getColumnIndexOrThrow(_cursor, "mobile")
          val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor, "email")
          val _cursorIndexOfDdate: Int = getColumnIndexOrThrow(_cursor, "ddate")
          val _result: MutableList<HistoryEntity> = ArrayList<HistoryEntity>(_cursor.count)
          while (_cursor.moveToNext()) {
            var _item: HistoryEntity
            val _tmpId: Int
            // id is read back as Int, matching HistoryEntity, although it was widened to Long when
            // inserted.
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpConscode: Int
            _tmpConscode = _cursor.getInt(_cursorIndexOfConscode)
            val _tmpNname: String
            _tmpNname = _cursor.getString(_cursorIndexOfNname)
            val _tmpAdres: String
            _tmpAdres = _cursor.getString(_cursorIndexOfAdres)
            val _tmpContext: String
            _tmpContext = _cursor.getString(_cursorIndexOfContext)
            val _tmpTypeSending: String
            _tmpTypeSending = _cursor.getString(_cursorIndexOfTypeSending)
            val _tmpMobile: String
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile)
            val _tmpEmail: String
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
            val _tmpDdate: Long?
            if (_cursor.isNull(_cursorIndexOfDdate)) {
              _tmpDdate = null
            } else {
              _tmpDdate = _cursor.getLong(_cursorIndexOfDdate)
            }
            // Arguments are passed by position, so their order must follow the HistoryEntity
            // constructor.
            _item = HistoryEntity(_tmpId,_tmpConscode,_tmpNname,_tmpAdres,_tmpContext,_tmpTypeSending,_tmpMobile,_tmpEmail,_tmpDdate)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }
}
