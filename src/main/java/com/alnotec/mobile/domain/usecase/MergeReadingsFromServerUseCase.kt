/*
 * Downloads a reserve database snapshot through the sync repository and rejects it unless
 * DbBackupSupport accepts it. It then opens the snapshot read-only and passes each matching
 * tblPokaz row to the local DAO's mergeServerReading, reading one row at a time from a cursor. The
 * snapshot file is deleted when validation fails, after a finished merge, and when the merge
 * throws.
 */
package com.alnotec.mobile.domain.usecase

import android.database.sqlite.SQLiteDatabase
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.SyncRepository
import com.alnotec.mobile.util.DbBackupSupport

/**
 * Подтягивает с сервера `new_...` из серверного `tblPokaz` и мерджит их в локальную tblPokaz.
 */
class MergeReadingsFromServerUseCase(
    private val database: SprnDatabase,
    private val syncRepository: SyncRepository
) {
    sealed interface Outcome {
        data class Success(val stats: Result) : Outcome
        data class Failure(val message: String) : Outcome
    }

    data class Result(val restoredCount: Int, val reserveCount: Int)

    suspend fun execute(fsbdvCode: String): Outcome {
        val downloadResult = syncRepository.downloadReserveDb()
        /**
         * Loading also counts as failure; only an Error supplies its own message, and other
         * results get the fixed text.
         */
        if (downloadResult !is ResultWrapper.Success) {
            return Outcome.Failure(
                (downloadResult as? ResultWrapper.Error)?.message ?: "Резерв недоступен"
            )
        }
        val snapshotFile = downloadResult.data
        if (!DbBackupSupport.isValidSnapshot(snapshotFile)) {
            snapshotFile.delete()
            return Outcome.Failure("Снимок БД повреждён")
        }

        return try {
            val pokazDao = database.pokazDao()
            var scanned = 0
            var restored = 0

            // The query keeps only rows for the given fsbdvCode whose new_currcount is zero or
            // more, so negative values are never merged.
            SQLiteDatabase.openDatabase(
                snapshotFile.absolutePath,
                null,
                SQLiteDatabase.OPEN_READONLY
            ).use { srcDb ->
                srcDb.rawQuery(
                    "SELECT wcode, new_currcount, new_lastdate, idreason, nesnyt " +
                        "FROM tblPokaz WHERE fsbdvcode = ? AND new_currcount >= 0",
                    arrayOf(fsbdvCode)
                ).use { cursor ->
                    val idxWcode = cursor.getColumnIndexOrThrow("wcode")
                    val idxCurr = cursor.getColumnIndexOrThrow("new_currcount")
                    val idxDate = cursor.getColumnIndexOrThrow("new_lastdate")
                    val idxReas = cursor.getColumnIndexOrThrow("idreason")
                    val idxNesn = cursor.getColumnIndexOrThrow("nesnyt")

                    while (cursor.moveToNext()) {
                        scanned++
                        val wcode = cursor.getInt(idxWcode)
                        val newCurr = cursor.getInt(idxCurr)
                        val newDate = if (cursor.isNull(idxDate)) null else cursor.getLong(idxDate)
                        // A null idreason becomes -1; a null nesnyt becomes false, and any nonzero
                        // nesnyt becomes true.
                        val reason = if (cursor.isNull(idxReas)) -1 else cursor.getInt(idxReas)
                        val nesnyt = !cursor.isNull(idxNesn) && cursor.getInt(idxNesn) != 0

                        // restored sums the DAO's return values, so it can differ from scanned,
                        // which counts the rows read.
                        restored += pokazDao.mergeServerReading(wcode, newCurr, newDate, reason, nesnyt)
                    }
                }
            }
            snapshotFile.delete()
            Outcome.Success(Result(restoredCount = restored, reserveCount = scanned))
        } catch (e: Exception) {
            // An exception while opening, querying or reading, including a missing column from
            // getColumnIndexOrThrow, still removes the snapshot.
            snapshotFile.delete()
            Outcome.Failure(e.message ?: "Ошибка мерджа показаний")
        }
    }
}
