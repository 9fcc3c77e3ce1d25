/*
 * Loads every tblVedomost row returned by the DAO's conscode IN query and rebuilds each one as a
 * VedomostEntity. Column positions are resolved by name once, before the loop, and then reused for
 * every row. Integers stored in flag columns become Booleans, and nullable date-like columns stay
 * null when they hold SQL NULL. The cursor is closed and the pooled query released whether the
 * mapping succeeds or throws.
 */
package com.alnotec.mobile.data.local.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

import com.alnotec.mobile.data.local.entity.VedomostEntity

import java.util.concurrent.Callable

class VedomostByCodesCallable(
    private val dao: VedomostDao_Impl,
    private val query: RoomSQLiteQuery,
) : Callable<List<VedomostEntity>> {
    override fun call(): List<VedomostEntity> {
        val database = dao.database
        val cursor = query(database, query, false, null)
        try {
            // Lookup by name is needed because the query is SELECT *, whose column order follows
            // the table; a missing column throws here, before any row is read, even when the
            // result is empty.
            val columnFsbdvcode = getColumnIndexOrThrow(cursor, "fsbdvcode")
            // conscode is read back as Int; the DAO widens it to Long only for binding.
            val columnConscode = getColumnIndexOrThrow(cursor, "conscode")
            val columnConsname = getColumnIndexOrThrow(cursor, "consname")
            val columnAdres = getColumnIndexOrThrow(cursor, "adres")
            val columnStrtname = getColumnIndexOrThrow(cursor, "strtname")
            val columnHouse = getColumnIndexOrThrow(cursor, "house")
            val columnApartm = getColumnIndexOrThrow(cursor, "apartm")
            val columnSect = getColumnIndexOrThrow(cursor, "sect")
            val columnIin = getColumnIndexOrThrow(cursor, "iin")
            val columnWhcode = getColumnIndexOrThrow(cursor, "whcode")
            val columnMobile = getColumnIndexOrThrow(cursor, "mobile")
            val columnNbox = getColumnIndexOrThrow(cursor, "nbox")
            val columnQpeople = getColumnIndexOrThrow(cursor, "qpeople")
            // otkl through bot, and gkp below, hold integers that are read with != 0, so 1 or any
            // other nonzero value becomes true.
            val columnOtkl = getColumnIndexOrThrow(cursor, "otkl")
            val columnPredpis = getColumnIndexOrThrow(cursor, "predpis")
            val columnLgot = getColumnIndexOrThrow(cursor, "lgot")
            val columnVynos = getColumnIndexOrThrow(cursor, "vynos")
            val columnKmn = getColumnIndexOrThrow(cursor, "kmn")
            val columnBot = getColumnIndexOrThrow(cursor, "bot")
            val columnGday = getColumnIndexOrThrow(cursor, "gday")
            // The SQL column koplate_b feeds the property koplateB, and koplate_e feeds koplateE.
            val columnKoplateB = getColumnIndexOrThrow(cursor, "koplate_b")
            val columnDolg = getColumnIndexOrThrow(cursor, "dolg")
            val columnPeni = getColumnIndexOrThrow(cursor, "peni")
            val columnDolgowm = getColumnIndexOrThrow(cursor, "dolgowm")
            val columnGv = getColumnIndexOrThrow(cursor, "gv")
            // The column is named to_ while the entity property is named to.
            val columnTo = getColumnIndexOrThrow(cursor, "to_")
            val columnProstoy = getColumnIndexOrThrow(cursor, "prostoy")
            val columnNrc = getColumnIndexOrThrow(cursor, "nrc")
            val columnSeti = getColumnIndexOrThrow(cursor, "seti")
            val columnSvarka = getColumnIndexOrThrow(cursor, "svarka")
            val columnPps = getColumnIndexOrThrow(cursor, "pps")
            val columnKoplateE = getColumnIndexOrThrow(cursor, "koplate_e")
            // pdate, ddog, ddopsogl, ddata and dotkl are checked with isNull before getLong,
            // because getLong returns a primitive and has no null result; the other numeric
            // columns are read without that check.
            val columnPdate = getColumnIndexOrThrow(cursor, "pdate")
            val columnSumma = getColumnIndexOrThrow(cursor, "summa")
            val columnSbu = getColumnIndexOrThrow(cursor, "sbu")
            val columnDdog = getColumnIndexOrThrow(cursor, "ddog")
            val columnDdopsogl = getColumnIndexOrThrow(cursor, "ddopsogl")
            val columnDdata = getColumnIndexOrThrow(cursor, "ddata")
            val columnDotkl = getColumnIndexOrThrow(cursor, "dotkl")
            val columnVidotkl = getColumnIndexOrThrow(cursor, "vidotkl")
            val columnGkp = getColumnIndexOrThrow(cursor, "gkp")
            // Presized to the row count; with no matching rows the loop never runs and an empty
            // list is returned.
            val result = ArrayList<VedomostEntity>(cursor.count)
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop ends after the last row.
            while (cursor.moveToNext()) {
                // Rows are appended in the order SQLite returns them, and the query has no ORDER
                // BY to tie that to the order of the requested codes.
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
            // Closing in finally frees the cursor even if a column lookup or the entity
            // constructor throws.
            cursor.close()
            // Releasing returns the query to Room's pool, so this callable must not be called
            // twice.
            query.release()
        }
    }
}
