/*
 * Loads a section's statement rows, meters and reasons from the server into local tables, and
 * serves the list screen from a join of tblVedomost with tblPokaz: first pages of row keys, then
 * lookups of statements, meters and read counts by id. Readings and photo paths are written
 * through the meter DAO. Sending reuses the row-state SQL fragments in the companion: rowsQuery
 * combines them with the section and the user's filter, sendPrecheck counts rows with them, and
 * sendReadings loads the ready rows, uploads their photos through PhotoRepository in parts of
 * SEND_CHUNK, then posts the readings whose photos the server took.
 */
package com.alnotec.mobile.data.repository

import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.ReasonDao
import com.alnotec.mobile.data.local.dao.SectionDao
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.data.local.entity.PokazEntity
import com.alnotec.mobile.data.local.entity.ReasonEntity
import com.alnotec.mobile.data.mapper.longToDate
import com.alnotec.mobile.data.mapper.toDomain
import com.alnotec.mobile.data.mapper.toEntity
import com.alnotec.mobile.data.mapper.toPokaz
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.dto.DataResponse
import com.alnotec.mobile.data.remote.dto.UploadEndRequest
import com.alnotec.mobile.data.remote.dto.UploadStartRequest
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.model.Reason
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.SendEvent
import com.alnotec.mobile.domain.model.SendEventKind
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.domain.repository.NaselRepository
import com.alnotec.mobile.domain.repository.NaselRowKey
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.ValidateReadingUseCase
import com.alnotec.mobile.util.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import retrofit2.Response
import java.util.Date

/**
 * Население участка: данные с сервера, страницы списка, показания, фото и их отправка.
 */
class NaselRepositoryImpl(
    private val api: SprnApi,
    val dao: PokazDao,
    private val vedomostDao: VedomostDao,
    private val reasonDao: ReasonDao,
    private val sectionDao: SectionDao,
    private val photoRepository: PhotoRepository,
    private val settings: SettingsRepository,
) : NaselRepository {

    companion object {
        private const val TAG = "Население"
        /**
         * Rows per startUpload request: 120 ready rows become parts of 50, 50 and 20, so three
         * requests and three progress calls.
         */
        private const val SEND_CHUNK = 50

        // Row state parts shared by the precheck counts and the send query.
        private const val UNSENT = "p.upload = 0 AND p.nesnyt = 0"
        /**
         * A NULL or negative new_currcount means no reading; NULL fails this comparison, which is
         * why NO_READING names NULL explicitly.
         */
        private const val HAS_READING = "p.new_currcount >= 0"
        private const val NO_READING = "(p.new_currcount IS NULL OR p.new_currcount < 0)"
        /**
         * A row with a NULL path and photo_upload = 0 is not matched here, because the comparison
         * yields NULL, but it is matched by NO_PHOTO.
         */
        private const val HAS_PHOTO = "(p.local_file_photo != '' OR p.photo_upload = 1)"
        private const val NO_PHOTO = "(p.local_file_photo = '' OR p.local_file_photo IS NULL) AND p.photo_upload = 0"

        /** A filter on meter columns (p.) needs a meter row, so it takes an inner join. */
        fun joinKeyword(filter: String): String =
            if (Regex("""\bp\.""").containsMatchIn(filter)) "JOIN" else "LEFT JOIN"
    }

    /**
     * Stages report 0.1, 0.4, 0.7 and 1.0. A rejected statement or meter response returns through
     * loadFailed before any table is touched, and any exception, including one from a DAO, ends in
     * the catch. The success value is the meter count, not the statement count.
     */
    override suspend fun syncPopulation(key: String, onProgress: (String, Float) -> Unit): ResultWrapper<Int> {
        val started = AppLogger.start("Загрузка населения (fsbdvcode=$key)", TAG)
        return try {
            onProgress("Ведомость", 0.1f)
            val vedomost = api.getVedomostNew(key)
            val vedomostBody = vedomost.acceptedBody() ?: return loadFailed(vedomost, started, "ведомости")
            onProgress("Показания", 0.4f)
            val pokaz = api.getPokazNew(key)
            val pokazBody = pokaz.acceptedBody() ?: return loadFailed(pokaz, started, "показаний")
            onProgress("Причины", 0.7f)
            // Reasons are optional: an unsuccessful or empty reasons response leaves this null,
            // and the stored reasons are kept.
            val reasons = api.getReasons().body()?.data

            // Local tables are replaced only once everything has arrived.
            val meters = pokazBody.data.orEmpty().map { it.toEntity() }
            // Statements are deleted and then replaced; meters and reasons go only through
            // replaceAll, and reasons only when a list arrived.
            vedomostDao.deleteAll()
            vedomostDao.replaceAll(ArrayList(vedomostBody.data.orEmpty().map { it.toEntity() }))
            dao.replaceAll(meters)
            if (reasons != null) reasonDao.replaceAll(reasons.map { ReasonEntity(it.idreason, it.sreason) })
            onProgress("Готово", 1f)
            AppLogger.complete("Загрузка населения", started, TAG, "приборов ${meters.size}")
            ResultWrapper.success(meters.size)
        } catch (e: Exception) {
            AppLogger.error("Загрузка населения: исключение", TAG, e)
            AppLogger.fail("Загрузка населения", started, TAG, e.message ?: e.javaClass.simpleName)
            ResultWrapper.error("Ошибка загрузки: ${e.message}")
        }
    }

    /**
     * Uses the body's message if present and not blank, else the generic text; HTTP 500 with no
     * body while loading meters gives "Ошибка загрузки показаний" with code 500.
     */
    private fun loadFailed(response: Response<out DataResponse<*>>, started: Long, what: String): ResultWrapper.Error {
        AppLogger.fail("Загрузка населения", started, TAG, "$what: HTTP ${response.code()}")
        return ResultWrapper.error(response.body()?.message?.ifBlank { null } ?: "Ошибка загрузки $what", response.code())
    }

    /**
     * Without a stored section it returns an error and makes no request; otherwise it runs
     * syncPopulation and reorders the callback's arguments to (progress, stage).
     */
    override suspend fun loadFromServer(filterSql: String, onProgress: (Float, String) -> Unit): ResultWrapper<Int> {
        val fsbdvcode = sectionDao.getSection()?.fsbdvcode ?: return ResultWrapper.error("Пользователь не авторизован")
        return syncPopulation(fsbdvcode) { stage, progress -> onProgress(progress, stage) }
    }

    /**
     * Emits one page of (conscode, wcode) keys ordered by address, consumer and meter; limit 50
     * with offset 100 gives rows 101 to 150. LEFT JOIN keeps consumers with no meter, whose wcode
     * reads as 0. With a filter that mentions a p. column, joinKeyword picks an inner join, so
     * those rows drop out. Parentheses keep an OR inside the filter within the section condition.
     */
    override fun pageKeys(fsbdvcode: String, filterSql: String, limit: Int, offset: Int): Flow<List<NaselRowKey>> {
        val order = "ORDER BY v.strtname, v.house, v.apartm, v.conscode, p.wcode LIMIT ? OFFSET ?"
        val select = "SELECT v.conscode AS conscode, IFNULL(p.wcode, 0) AS wcode FROM tblVedomost v"
        val on = "tblPokaz p ON v.conscode = p.conscode AND p.fsbdvcode = v.fsbdvcode"
        return if (filterSql.isBlank()) {
            NaselRowPageFlow(dao.observeByRawQuery(SimpleSQLiteQuery(
                "$select LEFT JOIN $on WHERE v.fsbdvcode = ? $order", arrayOf(fsbdvcode, limit, offset)
            )))
        } else {
            NaselRowPageFilteredFlow(dao.observeByRawQuery(SimpleSQLiteQuery(
                "$select ${joinKeyword(filterSql)} $on WHERE v.fsbdvcode = ? AND ($filterSql) $order",
                arrayOf(fsbdvcode, limit, offset)
            )))
        }
    }

    /**
     * If the DAO returns a key twice, associate keeps the later row; the same holds for pokazById.
     */
    override suspend fun vedomostsById(conscodes: List<Int>): Map<Int, Vedomost> =
        vedomostDao.getByConscodes(conscodes).associate { it.conscode to it.toDomain() }

    override suspend fun pokazById(wcodes: List<Int>): Map<Int, Pokaz> =
        dao.getByWcodes(wcodes).associate { it.wcode to it.toPokaz() }

    /**
     * Maps each conscode to (meters, meters read); an empty list returns without a query. Example:
     * three meters, one with new reading 120 and one with only an accepted date in the period's
     * month, give (3, 2). Conscodes with no meter rows are absent, and the query does not restrict
     * by section.
     */
    override suspend fun labelsById(conscodes: List<Int>): Map<Int, Pair<Int, Int>> {
        if (conscodes.isEmpty()) return emptyMap()
        val meters = dao.loadByRawQuery(SimpleSQLiteQuery(
            "SELECT * FROM tblPokaz WHERE conscode IN (${conscodes.joinToString(",") { "?" }})",
            conscodes.toTypedArray()
        ))
        // A meter counts as read with a new reading, or with an accepted one in the period's month.
        return meters.groupBy { it.conscode }.mapValues { (_, list) ->
            list.size to list.count { m -> m.newCurrcount >= 0 || isReadInPeriod(m) }
        }
    }

    /**
     * False without an accepted date; otherwise period and last accepted date must share a month
     * as isSameMonth decides.
     */
    private fun isReadInPeriod(m: PokazEntity): Boolean =
        m.maxLastdate != null && ValidateReadingUseCase.isSameMonth(m.period.longToDate(), m.maxLastdate.longToDate())

    override suspend fun loadDate(fsbdvcode: String): Date? = vedomostDao.getMaxDdata(fsbdvcode).longToDate()

    override suspend fun getReasons(): List<Reason> = reasonDao.getAll().map { Reason(it.idreason, it.sreason) }

    override suspend fun saveReading(wcode: Int, reading: Int, userCode: String) {
        dao.saveReading(wcode, reading, System.currentTimeMillis(), userCode)
    }

    override suspend fun updatePhotoPath(path: String, wcode: Int) {
        dao.updatePhotoPath(path, wcode)
    }

    /**
     * Inner join drops meters with no statement row in the same section. Only fsbdvcode is bound;
     * with filter "v.house = 5" the WHERE ends "AND <condition> AND (v.house = 5)".
     */
    private fun rowsQuery(select: String, fsbdvcode: String, filterSql: String, condition: String): SimpleSQLiteQuery {
        val filter = if (filterSql.isBlank()) "" else " AND ($filterSql)"
        return SimpleSQLiteQuery(
            "$select FROM tblPokaz p JOIN tblVedomost v ON v.conscode = p.conscode AND v.fsbdvcode = p.fsbdvcode " +
                "WHERE p.fsbdvcode = ? AND $condition$filter",
            arrayOf(fsbdvcode)
        )
    }

    /**
     * The counts do not overlap, as each pairs opposite reading and photo states; rows with
     * neither, or already sent or marked nesnyt, are in none. ready uses the same condition as
     * sendReadings.
     */
    override suspend fun sendPrecheck(fsbdvCode: String, filterSql: String): SendPrecheck {
        val count = "SELECT COUNT(*)"
        return SendPrecheck(
            ready = dao.countRows(rowsQuery(count, fsbdvCode, filterSql, "$UNSENT AND $HAS_READING AND $HAS_PHOTO")),
            readingsWithoutPhoto = dao.countRows(rowsQuery(count, fsbdvCode, filterSql, "$UNSENT AND $HAS_READING AND $NO_PHOTO")),
            photosWithoutReading = dao.countRows(rowsQuery(count, fsbdvCode, filterSql, "$UNSENT AND $HAS_PHOTO AND $NO_READING")),
        )
    }

    override suspend fun sendReadings(
        fsbdvcode: String,
        chiefname: String,
        filterSql: String,
        onProgress: (Int, Int, Int, Int) -> Unit,
        onEvent: (SendEvent) -> Unit,
    ): ResultWrapper<Int> {
        val started = AppLogger.start("Отправка показаний (fsbdvcode=$fsbdvcode)", TAG)
        // Each event carries the current time and its difference from started.
        fun event(kind: SendEventKind, message: String) =
            onEvent(SendEvent(System.currentTimeMillis(), kind, message, System.currentTimeMillis() - started))
        return try {
            val ready = dao.loadByRawQuery(rowsQuery("SELECT p.*", fsbdvcode, filterSql, "$UNSENT AND $HAS_READING AND $HAS_PHOTO"))
                .map { it.toUploadRow() }
            val chunks = ready.chunked(SEND_CHUNK)
            event(SendEventKind.INFO, "К отправке: ${ready.size}, частей: ${chunks.size}")
            val batchSize = settings.photoBatchSizeFlow.first()
            var sent = 0
            var failed = 0
            // Photos go first; photos holds each wcode the server took, with the value toRecord
            // puts into that reading's record.
            chunks.forEachIndexed { index, chunk ->
                val photos = photoRepository.sendRowPhotos(chunk, false, batchSize, dao::markPhotoUploaded)
                // A reading goes only with its photo on the server.
                val withPhoto = chunk.filter { photos.containsKey(it.wcode) }
                // A part of 50 with 47 photos taken adds 3 to failed and posts 47 readings.
                failed += chunk.size - withPhoto.size
                if (withPhoto.size < chunk.size) event(SendEventKind.WARN, "Часть ${index + 1}: фото не отправлено у ${chunk.size - withPhoto.size}")
                if (withPhoto.isNotEmpty()) {
                    val response = api.startUpload(UploadStartRequest(fsbdvcode, chiefname, withPhoto.map { it.toRecord(photos.getValue(it.wcode)) }))
                    // Acceptance needs HTTP success and success = true; rejected rows keep upload
                    // = 0, so the next send selects them again.
                    if (response.isSuccessful && response.body()?.success == true) {
                        withPhoto.forEach { dao.markUploaded(it.wcode) }
                        sent += withPhoto.size
                        event(SendEventKind.SUCCESS, "Часть ${index + 1}/${chunks.size}: принято ${withPhoto.size}")
                    } else {
                        failed += withPhoto.size
                        event(SendEventKind.ERROR, "Часть ${index + 1}/${chunks.size}: ${response.body()?.message?.ifBlank { null } ?: "HTTP ${response.code()}"}")
                    }
                }
                // Called after every part, even one that posted nothing, as (sent, failed, parts
                // done, parts total).
                onProgress(sent, failed, index + 1, chunks.size)
            }
            if (ready.isNotEmpty()) api.endUpload(UploadEndRequest(fsbdvcode, chiefname))
            AppLogger.complete("Отправка показаний", started, TAG, "отправлено $sent, ошибок $failed")
            // Any accepted row gives success with its count, no ready rows give success(0), and
            // only all-failed gives an error.
            if (sent == 0 && failed > 0) ResultWrapper.error("Показания не отправлены (ошибок: $failed)")
            else ResultWrapper.success(sent)
        } catch (e: Exception) {
            // An exception stops the remaining parts; rows already marked uploaded stay marked.
            AppLogger.error("Отправка показаний: исключение", TAG, e)
            AppLogger.fail("Отправка показаний", started, TAG, e.message ?: e.javaClass.simpleName)
            event(SendEventKind.ERROR, "Ошибка: ${e.message}")
            ResultWrapper.error("Ошибка отправки: ${e.message}")
        }
    }

    private fun PokazEntity.toUploadRow() =
        UploadRow(wcode, newCurrcount, newLastdate, curruser, photoUpload, remoteFilePhoto, localFilePhoto)
}
