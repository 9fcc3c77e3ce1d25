/*
 * Writes VedomostEntity objects into tblVedomost: createQuery gives the insert SQL, and bind fills
 * its placeholders from one entity, which Room's EntityInsertionAdapter repeats for each item of a
 * list. The column order in the SQL and the indexes in bind must stay in step, since placeholders
 * are matched only by position.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.alnotec.mobile.data.local.entity.VedomostEntity

class VedomostInsertionAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<VedomostEntity>(database) {
    /**
     * Lists 41 columns; OR REPLACE deletes any existing row that conflicts on a unique key before
     * inserting, instead of aborting the statement.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tblVedomost` (" +
            "`fsbdvcode`,`conscode`,`consname`,`adres`,`strtname`,`house`,`apartm`,`sect`,`iin`,`whcode`," +
            "`mobile`,`nbox`,`qpeople`,`otkl`,`predpis`,`lgot`,`vynos`,`kmn`,`bot`," +
            "`gday`,`koplate_b`,`dolg`,`peni`,`dolgowm`,`gv`,`to_`,`prostoy`," +
            "`nrc`,`seti`,`svarka`,`pps`,`koplate_e`,`pdate`,`summa`,`sbu`," +
            "`ddog`,`ddopsogl`,`ddata`,`dotkl`,`vidotkl`,`gkp`" +
            ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Indexes are 1-based and follow the column list above, so index 26 is to_ and index 33 is
     * pdate.
     */
    override fun bind(
        statement: SupportSQLiteStatement,
        entity: VedomostEntity,
    ) {
        // Non-null strings are bound with bindString; Int fields are widened with toLong because
        // the statement binds integers only as Long.
        statement.bindString(1, entity.fsbdvcode)
        statement.bindLong(2, entity.conscode.toLong())
        statement.bindString(3, entity.consname)
        statement.bindString(4, entity.adres)
        statement.bindString(5, entity.strtname)
        statement.bindString(6, entity.house)
        statement.bindLong(7, entity.apartm.toLong())
        statement.bindString(8, entity.sect)
        statement.bindString(9, entity.iin)
        statement.bindLong(10, entity.whcode.toLong())
        statement.bindString(11, entity.mobile)
        statement.bindLong(12, entity.nbox.toLong())
        statement.bindLong(13, entity.qpeople.toLong())
        // Flags are stored as 1 or 0, which the read callables turn back into Booleans with != 0.
        statement.bindLong(14, if (entity.otkl) 1L else 0L)
        statement.bindLong(15, if (entity.predpis) 1L else 0L)
        statement.bindLong(16, if (entity.lgot) 1L else 0L)
        statement.bindLong(17, if (entity.vynos) 1L else 0L)
        statement.bindLong(18, if (entity.kmn) 1L else 0L)
        statement.bindLong(19, if (entity.bot) 1L else 0L)
        statement.bindLong(20, entity.gday.toLong())
        statement.bindLong(21, entity.koplateB.toLong())
        statement.bindLong(22, entity.dolg.toLong())
        statement.bindLong(23, entity.peni.toLong())
        statement.bindLong(24, entity.dolgowm.toLong())
        statement.bindLong(25, entity.gv.toLong())
        // The property to goes into the column to_.
        statement.bindLong(26, entity.to.toLong())
        statement.bindLong(27, entity.prostoy.toLong())
        statement.bindLong(28, entity.nrc.toLong())
        statement.bindLong(29, entity.seti.toLong())
        statement.bindLong(30, entity.svarka.toLong())
        statement.bindLong(31, entity.pps.toLong())
        statement.bindLong(32, entity.koplateE.toLong())
        // Nullable Long fields bind SQL NULL when absent, so a missing date stays NULL rather than
        // becoming 0.
        if (entity.pdate == null) statement.bindNull(33) else statement.bindLong(33, entity.pdate)
        statement.bindLong(34, entity.summa.toLong())
        statement.bindString(35, entity.sbu)
        if (entity.ddog == null) statement.bindNull(36) else statement.bindLong(36, entity.ddog)
        if (entity.ddopsogl == null) statement.bindNull(37) else statement.bindLong(37, entity.ddopsogl)
        if (entity.ddata == null) statement.bindNull(38) else statement.bindLong(38, entity.ddata)
        if (entity.dotkl == null) statement.bindNull(39) else statement.bindLong(39, entity.dotkl)
        statement.bindString(40, entity.vidotkl)
        statement.bindLong(41, if (entity.gkp) 1L else 0L)
    }
}
