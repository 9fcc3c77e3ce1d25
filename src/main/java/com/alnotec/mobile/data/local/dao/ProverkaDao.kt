package com.alnotec.mobile.data.local.dao

import com.alnotec.mobile.data.local.entity.ProverkaEntity

/**
 * All methods are suspend functions and must be called from a coroutine.
 */
interface ProverkaDao {
    suspend fun getProverkaByCode(code: String): List<ProverkaEntity>

    suspend fun getProverki(code: String): List<ProverkaEntity> = getProverkaByCode(code)

    suspend fun insertProverki(proverki: List<ProverkaEntity>)

    suspend fun deleteAllProverki()

    suspend fun deleteAll() = deleteAllProverki()
}
