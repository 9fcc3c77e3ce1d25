/*
 * Implements SubdivDao for the tblSUBDIV table. The init block prepares an insertion adapter that
 * writes a SubdivEntity with INSERT OR REPLACE, replacing any conflicting row, and a shared
 * statement that deletes every row. Both are built once per instance on the database passed to the
 * constructor.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.SubdivEntity

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
internal class SubdivDao_Impl(
  __db: SprnDatabase,
) : SubdivDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSubdivEntity: EntityInsertionAdapter<SubdivEntity>

  private val __preparedStmtOfClearAll: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertAdapterOfSubdivEntity = object : EntityInsertionAdapter<SubdivEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tblSUBDIV` (`sbdvcode`,`sbdvname`,`lchs`,`tadres`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: SubdivEntity) {
        statement.bindString(1, entity.sbdvcode)
        statement.bindString(2, entity.sbdvname)
        // lchs is stored as an integer, 1 for true and 0 for false, because SQLite has no boolean
        // type.
        val _tmp: Int = if (entity.lchs) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindString(4, entity.tadres)
      }
    }
    this.__preparedStmtOfClearAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM tblSUBDIV"
    }
  }
}
