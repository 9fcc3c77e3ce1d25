/*
 * Implements the tblVedomost DAO. Each read acquires a pooled RoomSQLiteQuery, binds its arguments
 * and passes it, with a fresh CancellationSignal, to a callable that maps the cursor through
 * CoroutinesRoom. Writes go through the insertion adapter and the shared delete statement held as
 * fields, which those callables read back together with database.
 */
package com.alnotec.mobile.data.local.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.withTransaction

import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.VedomostEntity

class VedomostDao_Impl(
    database: SprnDatabase,
) : VedomostDao {
    /**
     * Public because every callable in this package reads it to run its query or transaction.
     */
    val database: RoomDatabase = database
    /**
     * Created once per DAO and used by ReplaceAllCallable; its INSERT OR REPLACE SQL decides what
     * happens to rows that clash.
     */
    val insertionAdapter: EntityInsertionAdapter<VedomostEntity> = VedomostInsertionAdapter(database)
    /**
     * Shared so that repeated deletes reuse one compiled statement; DeleteAllCallable acquires and
     * releases it.
     */
    val deleteAllStatement: SharedSQLiteStatement = DeleteAllVedomostStatement(database)

    override suspend fun insertAll(list: List<VedomostEntity>) {
        // true makes Room run the callable on its transaction dispatcher, while the callable
        // itself opens the transaction.
        CoroutinesRoom.execute(database, true, ReplaceAllCallable(this, list))
    }

    override suspend fun getLastPayment(
        fsbdvcode: String,
        minSumma: Int,
    ): PaymentInfo? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT consname, summa, pdate FROM tblVedomost WHERE fsbdvcode = ? AND summa >= ? AND pdate IS NOT NULL ORDER BY pdate DESC LIMIT 1",
                2,
            )
        // Indexes are 1-based, and minSumma is widened to Long for bindLong; rows with NULL pdate
        // are excluded, so the newest dated payment of at least minSumma wins.
        query.bindString(1, fsbdvcode)
        query.bindLong(2, minSumma.toLong())
        val signal = CancellationSignal()
        // false means no transaction is needed; cancelling the coroutine triggers the signal and
        // so stops the running query.
        return CoroutinesRoom.execute(database, false, signal, PaymentInfoCallable(this, query))
    }

    // Clears the table and inserts the list in a single transaction.
    override suspend fun replaceAll(list: ArrayList<VedomostEntity>) {
        database.withTransaction {
            // Both calls open their own transactions, which nest inside the outer one, so a failed
            // insert also rolls back the delete.
            deleteAll()
            insertAll(list)
        }
    }

    override suspend fun getStreetNames(fsbdvcode: String): List<String> {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT DISTINCT strtname FROM tblVedomost WHERE fsbdvcode = ? ORDER BY strtname",
                1,
            )
        query.bindString(1, fsbdvcode)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, DistinctStrtNamesCallable(this, query))
    }

    override suspend fun sumPaymentsBetween(
        fsbdvcode: String,
        from: Long,
        to: Long,
    ): Long {
        // BETWEEN includes both ends: with from 100 and to 200, rows dated 100 and 200 both count,
        // while a NULL pdate never matches.
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT COALESCE(SUM(summa), 0) FROM tblVedomost WHERE fsbdvcode = ? AND pdate BETWEEN ? AND ?",
                3,
            )
        query.bindString(1, fsbdvcode)
        query.bindLong(2, from)
        query.bindLong(3, to)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, SummaSumCallable(this, query))
    }

    override suspend fun getByConscodes(conscodes: List<Int>): List<VedomostEntity> {
        val builder = StringBuilder("SELECT * FROM tblVedomost WHERE conscode IN (")
        val size = conscodes.size
        // Writes size comma-separated placeholders, so three codes give IN (?,?,?) and the query's
        // argument count equals size.
        appendPlaceholders(builder, size)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        // Binding starts at 1 and follows list order; a code that appears twice in the list still
        // matches each row only once.
        var index = 1
        for (conscode in conscodes) {
            query.bindLong(index, conscode.toLong())
            index++
        }
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, VedomostByCodesCallable(this, query))
    }

    override suspend fun getMaxDdata(fsbdvcode: String): Long? {
        val query = RoomSQLiteQuery.acquire("SELECT MAX(ddata) FROM tblVedomost WHERE fsbdvcode = ?", 1)
        query.bindString(1, fsbdvcode)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, MaxDdataCallable(this, query))
    }

    override suspend fun getSummary(fsbdvcode: String): VedomostSummary? {
        // Returns one aggregate row: totalDebt adds dolg, peni and dolgowm for each row before
        // summing, so a row holding 100, 5 and 20 contributes 125, and disconnected counts the
        // rows whose otkl equals 1.
        val query =
            RoomSQLiteQuery.acquire(
                "\n        SELECT COUNT(*) as totalSub,\n            SUM(dolg + peni + dolgowm) as totalDebt,\n            SUM(gv) as debtGV, SUM(dolg) as debtIWM, SUM(dolgowm) as debtOWM,\n            SUM(to_) as debtTO, SUM(nrc) as debtNRC, SUM(seti) as debtSeti,\n            SUM(qpeople) as people,\n            SUM(CASE WHEN otkl = 1 THEN 1 ELSE 0 END) as disconnected,\n            SUM(koplate_e) as kOplate\n        FROM tblVedomost WHERE fsbdvcode = ?\n    ",
                1,
            )
        query.bindString(1, fsbdvcode)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, VedomostSummaryCallable(this, query))
    }

    override suspend fun countPaymentsBetween(
        fsbdvcode: String,
        from: Long,
        to: Long,
    ): Int {
        // Counts the same rows that sumPaymentsBetween adds up, using the same inclusive range.
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM tblVedomost WHERE fsbdvcode = ? AND pdate BETWEEN ? AND ?",
                3,
            )
        query.bindString(1, fsbdvcode)
        query.bindLong(2, from)
        query.bindLong(3, to)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, PeriodCountCallable(this, query))
    }

    override suspend fun getByConscode(conscode: Int): VedomostEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tblVedomost WHERE conscode = ?", 1)
        query.bindLong(1, conscode.toLong())
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, VedomostByIdCallable(this, query))
    }

    override suspend fun countWithoutPokaz(fsbdvcode: String): Int {
        // Counts the rows for the code that have no tblPokaz row with both the same conscode and
        // the same fsbdvcode.
        val query =
            RoomSQLiteQuery.acquire(
                "\n        SELECT COUNT(*) FROM tblVedomost v\n        WHERE v.fsbdvcode = ?\n          AND NOT EXISTS (\n            SELECT 1 FROM tblPokaz p\n            WHERE p.conscode = v.conscode AND p.fsbdvcode = v.fsbdvcode\n          )\n    ",
                1,
            )
        query.bindString(1, fsbdvcode)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, UnlinkedCountCallable(this, query))
    }

    override suspend fun deleteAll() {
        // Runs on Room's transaction dispatcher, while DeleteAllCallable supplies the transaction
        // around the statement.
        CoroutinesRoom.execute(database, true, DeleteAllCallable(this))
    }
}
