/*
 * Turns a PokazEntity into one row of tblPokaz for Room's insertion adapter. createQuery supplies
 * the INSERT text with 38 placeholders, and bind fills them from the entity's properties each time
 * a row is written. The placeholder numbers in bind must follow the column order in createQuery
 * exactly, so inserting or moving a column means renumbering every later bind call. Nullable Long
 * fields become SQL NULL, Boolean fields become 1 or 0, and Int fields are widened to Long.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnotec.mobile.data.local.entity.PokazEntity

class PokazInsertAdapter(
    database: RoomDatabase
) : EntityInsertionAdapter<PokazEntity>(database) {
    /**
     * With OR REPLACE, a new row whose key clashes with an existing row on a unique or primary key
     * deletes the old row and takes its place instead of raising a constraint error.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `tblPokaz` (`fsbdvcode`,`conscode`,`wcode`,`dateset`,`startcount`,`factnumb`,`pre_lastdate`,`pre_currcount`,`max_lastdate`,`max_currcount`,`new_lastdate`,`new_currcount`,`pover`,`sledpover`,`curruser`,`period`,`ddata`,`upload`,`nesnyt`,`remote_file_photo`,`local_file_photo`,`photo_upload`,`idreason`,`lkontr`,`tmark`,`kdiam`,`class_name`,`tplomba`,`dborderI`,`deorderI`,`dborderII`,`deorderII`,`photo_need`,`lpu`,`nmodem`,`lpuin`,`pu_lastdate`,`pu_currcount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Called once per entity. Index 1 is fsbdvcode and index 38 is pu_currcount, matching the
     * first and last columns of the INSERT.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: PokazEntity) {
        statement.bindString(1, entity.fsbdvcode)
        statement.bindLong(2, entity.conscode.toLong())
        statement.bindLong(3, entity.wcode.toLong())
        // Each nullable date or counter is copied to a local so the null check and the bind see
        // the same value. A null is stored as SQL NULL, not as zero.
        val _tmpDateset: Long? = entity.dateset
        if (_tmpDateset == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, _tmpDateset)
        }
        statement.bindLong(5, entity.startcount.toLong())
        statement.bindString(6, entity.factnumb)
        val _tmpPreLastdate: Long? = entity.preLastdate
        if (_tmpPreLastdate == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, _tmpPreLastdate)
        }
        statement.bindLong(8, entity.preCurrcount.toLong())
        val _tmpMaxLastdate: Long? = entity.maxLastdate
        if (_tmpMaxLastdate == null) {
            statement.bindNull(9)
        } else {
            statement.bindLong(9, _tmpMaxLastdate)
        }
        statement.bindLong(10, entity.maxCurrcount.toLong())
        val _tmpNewLastdate: Long? = entity.newLastdate
        if (_tmpNewLastdate == null) {
            statement.bindNull(11)
        } else {
            statement.bindLong(11, _tmpNewLastdate)
        }
        statement.bindLong(12, entity.newCurrcount.toLong())
        val _tmpPover: Long? = entity.pover
        if (_tmpPover == null) {
            statement.bindNull(13)
        } else {
            statement.bindLong(13, _tmpPover)
        }
        val _tmpSledpover: Long? = entity.sledpover
        if (_tmpSledpover == null) {
            statement.bindNull(14)
        } else {
            statement.bindLong(14, _tmpSledpover)
        }
        statement.bindString(15, entity.curruser)
        val _tmpPeriod: Long? = entity.period
        if (_tmpPeriod == null) {
            statement.bindNull(16)
        } else {
            statement.bindLong(16, _tmpPeriod)
        }
        val _tmpDdata: Long? = entity.ddata
        if (_tmpDdata == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, _tmpDdata)
        }
        // SQLite has no boolean type, so upload is stored as 1 for true and 0 for false. The same
        // pattern repeats for nesnyt, photo_upload, lkontr, photo_need, lpu and lpuin.
        val _tmp: Int = if (entity.upload) 1 else 0
        statement.bindLong(18, _tmp.toLong())
        val _tmp_1: Int = if (entity.nesnyt) 1 else 0
        statement.bindLong(19, _tmp_1.toLong())
        statement.bindString(20, entity.remoteFilePhoto)
        statement.bindString(21, entity.localFilePhoto)
        val _tmp_2: Int = if (entity.photoUpload) 1 else 0
        statement.bindLong(22, _tmp_2.toLong())
        statement.bindLong(23, entity.idreason.toLong())
        val _tmp_3: Int = if (entity.lkontr) 1 else 0
        statement.bindLong(24, _tmp_3.toLong())
        statement.bindString(25, entity.tmark)
        statement.bindLong(26, entity.kdiam.toLong())
        statement.bindString(27, entity.className)
        statement.bindString(28, entity.tplomba)
        // The four order dates at indices 29 to 32 run dborderI, deorderI, dborderII, deorderII,
        // the same sequence as in the column list.
        val _tmpDborderI: Long? = entity.dborderI
        if (_tmpDborderI == null) {
            statement.bindNull(29)
        } else {
            statement.bindLong(29, _tmpDborderI)
        }
        val _tmpDeorderI: Long? = entity.deorderI
        if (_tmpDeorderI == null) {
            statement.bindNull(30)
        } else {
            statement.bindLong(30, _tmpDeorderI)
        }
        val _tmpDborderII: Long? = entity.dborderII
        if (_tmpDborderII == null) {
            statement.bindNull(31)
        } else {
            statement.bindLong(31, _tmpDborderII)
        }
        val _tmpDeorderII: Long? = entity.deorderII
        if (_tmpDeorderII == null) {
            statement.bindNull(32)
        } else {
            statement.bindLong(32, _tmpDeorderII)
        }
        val _tmp_4: Int = if (entity.photoNeed) 1 else 0
        statement.bindLong(33, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.lpu) 1 else 0
        statement.bindLong(34, _tmp_5.toLong())
        statement.bindString(35, entity.nmodem)
        val _tmp_6: Int = if (entity.lpuin) 1 else 0
        statement.bindLong(36, _tmp_6.toLong())
        val _tmpPuLastdate: Long? = entity.puLastdate
        if (_tmpPuLastdate == null) {
            statement.bindNull(37)
        } else {
            statement.bindLong(37, _tmpPuLastdate)
        }
        // This is the last placeholder. If a column is added to createQuery, the VALUES list and
        // this numbering must grow together, or later values land in the wrong columns.
        statement.bindLong(38, entity.puCurrcount.toLong())
    }
}
