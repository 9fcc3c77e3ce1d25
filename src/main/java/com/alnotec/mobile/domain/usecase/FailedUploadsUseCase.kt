/*
 * Fetches the current user's rejected readings from the server and publishes them to observers.
 * refresh first resolves the user, then calls the API and maps each returned row to a
 * FailedUpload. It sorts the rows newest first and passes them through enrich for local lookups.
 * It then writes the list to a JSON file and only after that pushes it to the shared state flow.
 * Each call returns the number of items published, or 0 when it skips or fails.
 */
package com.alnotec.mobile.domain.usecase

import android.content.Context
import com.google.gson.Gson
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.data.mapper.parseServerDate
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.util.AppLogger
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Loads the list of rejected (unaccepted) readings from the server
 * (wcheapTemp with mode="pending_failed"), persists it to a local file,
 * and exposes it as a Flow for the UI to observe.
 */
class FailedUploadsUseCase(
    val context: Context,
    private val api: SprnApi,
    private val authRepo: AuthRepository,
    private val pokazDao: PokazDao,
    private val vedomostDao: VedomostDao
) {
    companion object {
        private const val LOG_PREFIX = "Неудачные отправки"
    }

    /**
     * Starts empty and changes only on a successful response, so skipped or failed refreshes leave
     * observers with the previous list.
     */
    private val _failedUploads = MutableStateFlow<List<FailedUpload>>(emptyList())
    val failedUploads: Flow<List<FailedUpload>> = _failedUploads.asStateFlow()

    /**
     * Lazy, so filesDir is resolved only on the first write; each write replaces the whole file.
     */
    private val file by lazy {
        File(context.filesDir, "failed_uploads.json")
    }

    private val gson = Gson()

    /** Fetches the rejected readings from the server and refreshes the list. */
    suspend fun refresh(): Int {
        // Any throwable from the user lookup counts as no user, so the method returns 0 without a
        // network call.
        val userInfo = try { authRepo.getUserInfo() } catch (e: Throwable) { null }
        if (userInfo == null) {
            AppLogger.info("$LOG_PREFIX: нет пользователя — пропуск", "Неуд-отправки")
            return 0
        }
        // A blank code also returns 0, but without logging.
        if (userInfo.fsbdvcode.isBlank()) return 0
        val fsbdvcode = userInfo.fsbdvcode

        return try {
            val response = api.getWcheapTemp(
                fsbdvcode,
                true,
                "pending_failed"
            )
            if (response.isSuccessful) {
                // A null body or null data becomes an empty list, which is still written and
                // published and so clears earlier items. Rows whose ddata is missing or
                // unparseable sort as time 0 and end up last; for example, times 2000 and null
                // sort as 2000 first.
                val baseList = response.body()?.data
                    ?.map {
                        FailedUpload(
                            wcode = it.wcode,
                            currcount = it.currcount,
                            lastdate = it.lastdate,
                            ddata = it.ddata,
                            snote = it.snote ?: "",
                            curruser = it.curruser ?: ""
                        )
                    }
                    ?.sortedByDescending { it.ddata.parseServerDate()?.time ?: 0L }
                    .orEmpty()
                val list = enrich(baseList)
                // If writing fails, the outer catch returns 0, and the flow is not updated because
                // the assignment comes after the write.
                writeFile(list)
                _failedUploads.value = list
                AppLogger.info(
                    "$LOG_PREFIX: получено ${list.size} (отклонено сервером)",
                    "Неуд-отправки"
                )
                list.size
            } else {
                val raw = response.raw()
                AppLogger.error(
                    "$LOG_PREFIX: HTTP ${raw.code} ${raw.message}",
                    "Неуд-отправки"
                )
                // A non-success status leaves both the file and the flow untouched.
                0
            }
        } catch (e: Exception) {
            AppLogger.error("$LOG_PREFIX: ошибка запроса", "Неуд-отправки", e)
            0
        }
    }

    /**
     * Enriches FailedUpload items with data from local DB:
     *  - factnumb, preCurrcount, preLastdate from PokazEntity (wcode lookup)
     *  - consname, adres from VedomostEntity (conscode lookup)
     * Failures are silently ignored — items without DB rows keep empty fields.
     */
    private suspend fun enrich(uploads: List<FailedUpload>): List<FailedUpload> {
        if (uploads.isEmpty()) return uploads

        // Duplicate wcodes are queried once. If the DAO returns several rows for one key,
        // associateBy keeps the last one.
        val wcodes = uploads.map { it.wcode }.distinct()
        val pokazByWcode = try {
            pokazDao.getByWcodes(wcodes).associateBy { it.wcode }
        } catch (e: Throwable) { emptyMap() }

        // Only consumer codes from rows that were found are looked up, so a failed first lookup
        // leads to an empty second query.
        val conscodes = pokazByWcode.values.map { it.conscode }.distinct()
        val vedomostByConscode = try {
            vedomostDao.getByConscodes(conscodes).associateBy { it.conscode }
        } catch (e: Throwable) { emptyMap() }

        return uploads.map { upload ->
            val pokaz = pokazByWcode[upload.wcode]
            val vedomost = pokaz?.let { vedomostByConscode[it.conscode] }
            // A missing row or a null field keeps the item's current value, which for server-built
            // items is the default.
            upload.copy(
                factnumb = pokaz?.factnumb ?: upload.factnumb,
                preCurrcount = pokaz?.preCurrcount ?: upload.preCurrcount,
                preLastdate = pokaz?.preLastdate ?: upload.preLastdate,
                consname = vedomost?.consname ?: upload.consname,
                adres = vedomost?.adres ?: upload.adres
            )
        }
    }

    private fun writeFile(list: List<FailedUpload>) {
        file.writeText(gson.toJson(list))
    }
}
