package com.alnotec.mobile.data.local.dao

import com.alnotec.mobile.data.local.entity.NePlatKvitEntity
import kotlinx.coroutines.flow.Flow

/**
 * DAO для квитанций НеПлат
 */
interface NePlatKvitDao {

    /**
     * Number of receipts of the section.
     */
    suspend fun getKvitByCode(fsbdvcode: String): Int

    suspend fun insertKvits(kvits: List<NePlatKvitEntity>)

    suspend fun deleteAllKvits()

    fun observeKvits(fsbdvcode: String): Flow<List<NePlatKvitEntity>>

    /**
     * Total debt of the section; null when it has no receipts.
     */
    suspend fun getKvitCount(fsbdvcode: String): Long?

    /**
     * The section's receipts in one state_row.
     */
    fun observeKvitsByConscode(state: Int, fsbdvcode: String): Flow<List<NePlatKvitEntity>>

    /**
     * Writes state_row of the receipt.
     */
    suspend fun getKvitTotal(conscode: Int, state: Int)

    /**
     * Writes the notes of the receipt.
     */
    suspend fun updateKvitStatus(notes: String, conscode: Int)

    /**
     * The section's receipts whose name, street or code contains search.
     */
    fun observeKvitsByPeriod(fsbdvcode: String, search: String): Flow<List<NePlatKvitEntity>>
}
