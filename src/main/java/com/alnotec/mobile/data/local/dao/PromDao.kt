package com.alnotec.mobile.data.local.dao

import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnotec.mobile.data.local.entity.PromEntity
import kotlinx.coroutines.flow.Flow

interface PromDao {
    fun observeByCode(code: String): Flow<List<PromEntity>>

    suspend fun insertAll(items: List<PromEntity>)

    suspend fun deleteAll()

    // Clears the table, then inserts the given rows
    suspend fun replaceAll(items: List<PromEntity>) {
        // Order matters: deleting after inserting would also wipe the new rows. The two calls are
        // separate, so a failing insertAll leaves the table empty.
        deleteAll()
        insertAll(items)
    }

    suspend fun getByCodeAndWcode(code: String, wcode: Int): PromEntity?

    suspend fun deleteByCodeAndWcode(code: String, wcode: Int)

    suspend fun deleteByIds(ids: ArrayList<Int>)

    suspend fun updateValues(id: Int, currentCount: Int, eventTime: Long, photoName: String)

    suspend fun getNameByCode(code: String): String?

    suspend fun getAddressByCode(code: String): String?

    suspend fun getFirstByCode(code: String): PromEntity?

    suspend fun deleteByCode(code: String)

    suspend fun getCountByWcode(wcode: Int): Int

    suspend fun getCountByCode(code: String): Int

    suspend fun countByCodeAndWcode(code: String, wcode: Int): Int

    suspend fun updateNameAndAddress(id: Int, name: String, address: String)

    fun observeQuery(query: SimpleSQLiteQuery): Flow<List<PromEntity>>

    suspend fun deleteByFsbdvcode(fsbdvcode: String)

    suspend fun deleteByPeriod(period: String)

    suspend fun getCountByPeriod(period: String): Int

    suspend fun getById(id: Int): PromEntity?

    suspend fun deleteById(id: Int)
}
