/*
 * Implements SysMsgDao for the tblSYS_MSG table. Once per instance, the init block builds an
 * insertion adapter that writes a SysMsgEntity with INSERT OR REPLACE, so a message with a
 * conflicting key replaces the stored one. It also builds two shared statements: one marks a
 * single message as read and the other deletes all messages.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.SysMsgEntity

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
internal class SysMsgDao_Impl(
  __db: SprnDatabase,
) : SysMsgDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSysMsgEntity: EntityInsertionAdapter<SysMsgEntity>

  private val __preparedStmtOfMarkRead: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertAdapterOfSysMsgEntity = object : EntityInsertionAdapter<SysMsgEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tblSYS_MSG` (`id`,`initdate`,`text`,`flagread`,`inputdate`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: SysMsgEntity) {
        statement.bindLong(1, entity.id.toLong())
        // A null initdate or inputdate is bound as SQL NULL rather than as a number.
        val _tmpInitdate: Long? = entity.initdate
        if (_tmpInitdate == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpInitdate)
        }
        statement.bindString(3, entity.text)
        statement.bindLong(4, entity.flagread.toLong())
        val _tmpInputdate: Long? = entity.inputdate
        if (_tmpInputdate == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpInputdate)
        }
      }
    }
    // The only parameter is the id, and flagread is set to the literal 1, so marking the same
    // message twice leaves it at 1.
    this.__preparedStmtOfMarkRead = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE tblSYS_MSG SET flagread = 1 WHERE id = ?"
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblSYS_MSG"
    }
  }
}
