package com.alnotec.mobile.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.alnotec.mobile.data.local.entity.VedomostEntity

@Dao
interface VedomostDao {
    /**
     * Newest schmonth first.
     */
    @Query("SELECT * FROM tblVEDOMOST WHERE sbdvcode = :code ORDER BY schmonth DESC")
    suspend fun getAllBySubdiv(code: String): List<VedomostEntity>

    @Query("SELECT * FROM tblVEDOMOST WHERE id = :id")
    suspend fun getById(id: Int): VedomostEntity?

    @Query("SELECT * FROM tblVEDOMOST WHERE abnnum = :code ORDER BY reportmonth, report_year DESC")
    suspend fun getByCode(code: String): List<VedomostEntity>

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM tblVEDOMOST WHERE abnnum = :code AND schmonth = :month")
    suspend fun getByCodeAndMonth(code: String, month: Int): VedomostEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: ArrayList<VedomostEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBatch(list: List<VedomostEntity>)

    /**
     * Runs the delete and the insert in one transaction. If the insert fails, the delete is rolled
     * back and the old rows remain. An empty list leaves the table empty.
     */
    @Transaction
    suspend fun replaceAll(list: List<VedomostEntity>) {
        deleteAll()
        insertBatch(list)
    }

    @Query("DELETE FROM tblVEDOMOST")
    suspend fun deleteAll()

    @Query("DELETE FROM tblVEDOMOST WHERE abnnum = :code")
    suspend fun deleteByCode(code: String)

    @Query("DELETE FROM tblVEDOMOST WHERE sbdvcode = :subdiv")
    suspend fun deleteBySubdiv(subdiv: String)

    /**
     * COUNT(*) yields 0 when no row matches, while every SUM yields NULL over no rows. That is why
     * most summary fields are nullable.
     */
    @Query("""
        SELECT
            COUNT(*) AS total_sub,
            SUM(debtsumwm) AS totalDebt,
            SUM(dOznGv) AS debtGV,
            SUM(dIwm)   AS debtIWM,
            SUM(dOWM)   AS debtOWM,
            SUM(dToteg) AS debtTO,
            SUM(dPostac) AS debtNRC,
            SUM(dSeti)  AS debtSeti,
            SUM(npesel) AS people,
            SUM(iotk)   AS disconnected,
            SUM(koplate) AS kOplate
        FROM tblVEDOMOST
        WHERE sbdvcode = :code AND reportmonth = :from AND report_year = :to
    """)
    /**
     * from is compared with reportmonth and to with report_year, and both must match exactly.
     */
    suspend fun getSummary(
        code: String,
        from: Long,
        to: Long
    ): VedomostSummary?

    @Query("""
        SELECT
            COUNT(*) AS total_sub,
            SUM(debtsumwm) AS totalDebt,
            SUM(dOznGv) AS debtGV,
            SUM(dIwm)   AS debtIWM,
            SUM(dOWM)   AS debtOWM,
            SUM(dToteg) AS debtTO,
            SUM(dPostac) AS debtNRC,
            SUM(dSeti)  AS debtSeti,
            SUM(npesel) AS people,
            SUM(iotk)   AS disconnected,
            SUM(koplate) AS kOplate
        FROM tblVEDOMOST
        WHERE abnnum = :code AND reportmonth = :from AND report_year = :to
    """)
    /**
     * An aggregate query without GROUP BY always returns exactly one row, so a result exists even
     * when nothing matches.
     */
    suspend fun getSummaryForPeriod(
        code: String,
        from: Long,
        to: Long
    ): VedomostSummary
}
