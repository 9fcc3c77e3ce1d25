package com.alnotec.mobile.data.local.dao

import com.alnotec.mobile.data.local.entity.VedomostEntity

interface VedomostDao {
    suspend fun insertAll(list: List<VedomostEntity>)

    /**
     * Runs the delete and the insert in one transaction. If the insert fails, the delete is rolled
     * back and the old rows remain. An empty list leaves the table empty.
     */
    suspend fun replaceAll(list: ArrayList<VedomostEntity>)

    suspend fun deleteAll()

    /**
     * The newest payment of at least minSumma, or null when none matches.
     */
    suspend fun getLastPayment(fsbdvcode: String, minSumma: Int): PaymentInfo?

    suspend fun findPaidOver(fsbdvcode: String, amount: Int): PaymentInfo? = getLastPayment(fsbdvcode, amount)

    suspend fun getStreetNames(fsbdvcode: String): List<String>

    suspend fun getStreets(fsbdvcode: String): List<String> = getStreetNames(fsbdvcode)

    /**
     * from and to are both inclusive.
     */
    suspend fun sumPaymentsBetween(fsbdvcode: String, from: Long, to: Long): Long

    suspend fun sumPayments(fsbdvcode: String, from: Long, to: Long): Long = sumPaymentsBetween(fsbdvcode, from, to)

    suspend fun countPaymentsBetween(fsbdvcode: String, from: Long, to: Long): Int

    suspend fun countPayers(fsbdvcode: String, from: Long, to: Long): Int = countPaymentsBetween(fsbdvcode, from, to)

    suspend fun getByConscodes(conscodes: List<Int>): List<VedomostEntity>

    suspend fun getByConscode(conscode: Int): VedomostEntity?

    suspend fun getMaxDdata(fsbdvcode: String): Long?

    /**
     * COUNT(*) yields 0 when no row matches, while every SUM yields NULL over no rows. That is why
     * most summary fields are nullable.
     */
    suspend fun getSummary(fsbdvcode: String): VedomostSummary?

    /**
     * The dashboard reads the section summary under this name. The aggregate always yields a row,
     * so the empty summary only stands in for a cursor without one.
     */
    suspend fun deleteByCode(fsbdvcode: String): VedomostSummary =
        getSummary(fsbdvcode) ?: VedomostSummary(0, null, null, null, null, null, null, null, null, 0, null)

    /** Subscribers of the section with no meter in tblPokaz. */
    suspend fun countWithoutPokaz(fsbdvcode: String): Int

    suspend fun getAllBySubdiv(fsbdvcode: String): Int = countWithoutPokaz(fsbdvcode)
}
