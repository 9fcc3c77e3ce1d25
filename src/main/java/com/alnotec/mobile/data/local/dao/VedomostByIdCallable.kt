package com.alnotec.mobile.data.local.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

import com.alnotec.mobile.data.local.entity.VedomostEntity

import java.util.concurrent.Callable

/**
 * Maps the row from SELECT * FROM tblVedomost WHERE conscode = ? to a VedomostEntity.
 */
class VedomostByIdCallable(
    private val dao: VedomostDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<VedomostEntity?> {
    override fun call(): VedomostEntity? {
        val database = dao.database
        val cursor = DBUtil.query(database, query, false)
        try {
            // Columns are looked up by name, so the table's column order does not matter. A
            // missing column throws here, before any row is read, which exposes a table that no
            // longer matches the entity.
            val columnFsbdvcode = CursorUtil.getColumnIndexOrThrow(cursor, "fsbdvcode")
            val columnConscode = CursorUtil.getColumnIndexOrThrow(cursor, "conscode")
            val columnConsname = CursorUtil.getColumnIndexOrThrow(cursor, "consname")
            val columnAdres = CursorUtil.getColumnIndexOrThrow(cursor, "adres")
            val columnStrtname = CursorUtil.getColumnIndexOrThrow(cursor, "strtname")
            val columnHouse = CursorUtil.getColumnIndexOrThrow(cursor, "house")
            val columnApartm = CursorUtil.getColumnIndexOrThrow(cursor, "apartm")
            val columnSect = CursorUtil.getColumnIndexOrThrow(cursor, "sect")
            val columnIin = CursorUtil.getColumnIndexOrThrow(cursor, "iin")
            val columnWhcode = CursorUtil.getColumnIndexOrThrow(cursor, "whcode")
            val columnMobile = CursorUtil.getColumnIndexOrThrow(cursor, "mobile")
            val columnNbox = CursorUtil.getColumnIndexOrThrow(cursor, "nbox")
            val columnQpeople = CursorUtil.getColumnIndexOrThrow(cursor, "qpeople")
            val columnOtkl = CursorUtil.getColumnIndexOrThrow(cursor, "otkl")
            val columnPredpis = CursorUtil.getColumnIndexOrThrow(cursor, "predpis")
            val columnLgot = CursorUtil.getColumnIndexOrThrow(cursor, "lgot")
            val columnVynos = CursorUtil.getColumnIndexOrThrow(cursor, "vynos")
            val columnKmn = CursorUtil.getColumnIndexOrThrow(cursor, "kmn")
            val columnBot = CursorUtil.getColumnIndexOrThrow(cursor, "bot")
            val columnGday = CursorUtil.getColumnIndexOrThrow(cursor, "gday")
            val columnKoplateB = CursorUtil.getColumnIndexOrThrow(cursor, "koplate_b")
            val columnDolg = CursorUtil.getColumnIndexOrThrow(cursor, "dolg")
            val columnPeni = CursorUtil.getColumnIndexOrThrow(cursor, "peni")
            val columnDolgowm = CursorUtil.getColumnIndexOrThrow(cursor, "dolgowm")
            val columnGv = CursorUtil.getColumnIndexOrThrow(cursor, "gv")
            // The entity field to is stored in the column to_.
            val columnTo = CursorUtil.getColumnIndexOrThrow(cursor, "to_")
            val columnProstoy = CursorUtil.getColumnIndexOrThrow(cursor, "prostoy")
            val columnNrc = CursorUtil.getColumnIndexOrThrow(cursor, "nrc")
            val columnSeti = CursorUtil.getColumnIndexOrThrow(cursor, "seti")
            val columnSvarka = CursorUtil.getColumnIndexOrThrow(cursor, "svarka")
            val columnPps = CursorUtil.getColumnIndexOrThrow(cursor, "pps")
            val columnKoplateE = CursorUtil.getColumnIndexOrThrow(cursor, "koplate_e")
            // pdate, ddog, ddopsogl, ddata and dotkl are the nullable columns. Each is checked
            // with isNull before getLong.
            val columnPdate = CursorUtil.getColumnIndexOrThrow(cursor, "pdate")
            val columnSumma = CursorUtil.getColumnIndexOrThrow(cursor, "summa")
            val columnSbu = CursorUtil.getColumnIndexOrThrow(cursor, "sbu")
            val columnDdog = CursorUtil.getColumnIndexOrThrow(cursor, "ddog")
            val columnDdopsogl = CursorUtil.getColumnIndexOrThrow(cursor, "ddopsogl")
            val columnDdata = CursorUtil.getColumnIndexOrThrow(cursor, "ddata")
            val columnDotkl = CursorUtil.getColumnIndexOrThrow(cursor, "dotkl")
            val columnVidotkl = CursorUtil.getColumnIndexOrThrow(cursor, "vidotkl")
            val columnGkp = CursorUtil.getColumnIndexOrThrow(cursor, "gkp")
            // Only the first row is mapped. With a duplicated conscode the other rows are ignored,
            // and which row comes first is not fixed.
            val result: VedomostEntity?
            if (cursor.moveToFirst()) {
                // Flags are stored as integers, and any non-zero value maps to true, so 1 and 2
                // both read as true.
                result =
                    VedomostEntity(
                        fsbdvcode = cursor.getString(columnFsbdvcode),
                        conscode = cursor.getInt(columnConscode),
                        consname = cursor.getString(columnConsname),
                        adres = cursor.getString(columnAdres),
                        strtname = cursor.getString(columnStrtname),
                        house = cursor.getString(columnHouse),
                        apartm = cursor.getInt(columnApartm),
                        sect = cursor.getString(columnSect),
                        iin = cursor.getString(columnIin),
                        whcode = cursor.getInt(columnWhcode),
                        mobile = cursor.getString(columnMobile),
                        nbox = cursor.getInt(columnNbox),
                        qpeople = cursor.getInt(columnQpeople),
                        otkl = cursor.getInt(columnOtkl) != 0,
                        predpis = cursor.getInt(columnPredpis) != 0,
                        lgot = cursor.getInt(columnLgot) != 0,
                        vynos = cursor.getInt(columnVynos) != 0,
                        kmn = cursor.getInt(columnKmn) != 0,
                        bot = cursor.getInt(columnBot) != 0,
                        gday = cursor.getInt(columnGday),
                        koplateB = cursor.getInt(columnKoplateB),
                        dolg = cursor.getInt(columnDolg),
                        peni = cursor.getInt(columnPeni),
                        dolgowm = cursor.getInt(columnDolgowm),
                        gv = cursor.getInt(columnGv),
                        to = cursor.getInt(columnTo),
                        prostoy = cursor.getInt(columnProstoy),
                        nrc = cursor.getInt(columnNrc),
                        seti = cursor.getInt(columnSeti),
                        svarka = cursor.getInt(columnSvarka),
                        pps = cursor.getInt(columnPps),
                        koplateE = cursor.getInt(columnKoplateE),
                        pdate = if (cursor.isNull(columnPdate)) null else cursor.getLong(columnPdate),
                        summa = cursor.getInt(columnSumma),
                        sbu = cursor.getString(columnSbu),
                        ddog = if (cursor.isNull(columnDdog)) null else cursor.getLong(columnDdog),
                        ddopsogl = if (cursor.isNull(columnDdopsogl)) null else cursor.getLong(columnDdopsogl),
                        ddata = if (cursor.isNull(columnDdata)) null else cursor.getLong(columnDdata),
                        dotkl = if (cursor.isNull(columnDotkl)) null else cursor.getLong(columnDotkl),
                        vidotkl = cursor.getString(columnVidotkl),
                        gkp = cursor.getInt(columnGkp) != 0,
                    )
            } else {
                // A code with no row gives null rather than an exception.
                result = null
            }
            return result
        } finally {
            cursor.close()
            // Releasing returns the query to Room's pool, so it must not be bound or run again
            // after this.
            query.release()
        }
    }
}
