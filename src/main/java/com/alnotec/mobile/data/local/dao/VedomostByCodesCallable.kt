package com.alnotec.mobile.data.local.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

import com.alnotec.mobile.data.local.entity.VedomostEntity

import java.util.concurrent.Callable

/**
 * Maps every row matched by the IN list built in getByConscodes.
 */
class VedomostByCodesCallable(
    private val dao: VedomostDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<List<VedomostEntity>> {
    override fun call(): List<VedomostEntity> {
        val database = dao.database
        val cursor = DBUtil.query(database, query, false)
        try {
            // Columns are looked up by name, as in VedomostByIdCallable. A renamed or dropped
            // column throws before any row is read.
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
            // The entity field to is read from the column to_.
            val columnTo = CursorUtil.getColumnIndexOrThrow(cursor, "to_")
            val columnProstoy = CursorUtil.getColumnIndexOrThrow(cursor, "prostoy")
            val columnNrc = CursorUtil.getColumnIndexOrThrow(cursor, "nrc")
            val columnSeti = CursorUtil.getColumnIndexOrThrow(cursor, "seti")
            val columnSvarka = CursorUtil.getColumnIndexOrThrow(cursor, "svarka")
            val columnPps = CursorUtil.getColumnIndexOrThrow(cursor, "pps")
            val columnKoplateE = CursorUtil.getColumnIndexOrThrow(cursor, "koplate_e")
            // Nullable date columns are checked with isNull before reading. All other columns are
            // read as non-null.
            val columnPdate = CursorUtil.getColumnIndexOrThrow(cursor, "pdate")
            val columnSumma = CursorUtil.getColumnIndexOrThrow(cursor, "summa")
            val columnSbu = CursorUtil.getColumnIndexOrThrow(cursor, "sbu")
            val columnDdog = CursorUtil.getColumnIndexOrThrow(cursor, "ddog")
            val columnDdopsogl = CursorUtil.getColumnIndexOrThrow(cursor, "ddopsogl")
            val columnDdata = CursorUtil.getColumnIndexOrThrow(cursor, "ddata")
            val columnDotkl = CursorUtil.getColumnIndexOrThrow(cursor, "dotkl")
            val columnVidotkl = CursorUtil.getColumnIndexOrThrow(cursor, "vidotkl")
            val columnGkp = CursorUtil.getColumnIndexOrThrow(cursor, "gkp")
            // cursor.count sizes the list up front. An empty result gives an empty list, never
            // null.
            val result = ArrayList<VedomostEntity>(cursor.count)
            // Rows arrive in whatever order SQLite returns them, since the query has no ORDER BY.
            // Codes without a row are simply absent.
            while (cursor.moveToNext()) {
                // Flags map any non-zero value to true, the same rule the single-row reader uses.
                result.add(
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
                    ),
                )
            }
            return result
        } finally {
            // Close and release run on every path, including when a column lookup throws.
            cursor.close()
            query.release()
        }
    }
}
