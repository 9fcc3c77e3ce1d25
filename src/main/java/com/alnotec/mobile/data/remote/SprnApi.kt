/*
 * Declares the Retrofit calls of the app server, grouped as auth, subdivision data, reading
 * upload, photos, reserve and service calls. Every function is suspend and returns a Retrofit
 * Response, so HTTP error statuses do not throw: callers check isSuccessful and the body
 * themselves, as AuthRepositoryImpl and SessionManager do. Paths come from ApiConfig constants.
 * Streaming downloads hand back a raw ResponseBody that the caller must read and close. A List
 * query parameter such as wcodes is sent as the same key repeated once per value.
 */
package com.alnotec.mobile.data.remote

import com.alnotec.mobile.data.remote.dto.AppUpdateResponse
import com.alnotec.mobile.data.remote.dto.BaseResponse
import com.alnotec.mobile.data.remote.dto.CreateAccountRequest
import com.alnotec.mobile.data.remote.dto.DataResponse
import com.alnotec.mobile.data.remote.dto.DeviceStatusResponse
import com.alnotec.mobile.data.remote.dto.HeartbeatRequest
import com.alnotec.mobile.data.remote.dto.HeartbeatResponse
import com.alnotec.mobile.data.remote.dto.LogRequest
import com.alnotec.mobile.data.remote.dto.LoginRequest
import com.alnotec.mobile.data.remote.dto.LoginResponse
import com.alnotec.mobile.data.remote.dto.NePlatKvitDto
import com.alnotec.mobile.data.remote.dto.PeriodResponse
import com.alnotec.mobile.data.remote.dto.PhotoBatchUploadRequest
import com.alnotec.mobile.data.remote.dto.PhotoBatchUploadResponse
import com.alnotec.mobile.data.remote.dto.PhotoDto
import com.alnotec.mobile.data.remote.dto.PhotoUploadResponse
import com.alnotec.mobile.data.remote.dto.PokazDto
import com.alnotec.mobile.data.remote.dto.PokazJournalBatchRequest
import com.alnotec.mobile.data.remote.dto.PokazJournalBatchResponse
import com.alnotec.mobile.data.remote.dto.PromDto
import com.alnotec.mobile.data.remote.dto.ProverkaDto
import com.alnotec.mobile.data.remote.dto.ReasonDto
import com.alnotec.mobile.data.remote.dto.ReserveDbStatusDto
import com.alnotec.mobile.data.remote.dto.ReserveManifestData
import com.alnotec.mobile.data.remote.dto.ServerTimeResponse
import com.alnotec.mobile.data.remote.dto.SubdivisionDto
import com.alnotec.mobile.data.remote.dto.UploadEndRequest
import com.alnotec.mobile.data.remote.dto.UploadStartRequest
import com.alnotec.mobile.data.remote.dto.UserInfoResponse
import com.alnotec.mobile.data.remote.dto.VedomostDto
import com.alnotec.mobile.data.remote.dto.VoiceInterpretRequest
import com.alnotec.mobile.data.remote.dto.VoiceInterpretResponse
import com.alnotec.mobile.data.remote.dto.WcheapDto
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Сервер приложения (пути — ApiConfig). Вызовы auth-группы идут через клиент без токена
 * (named "authApi"), остальные — через клиент с Bearer-токеном.
 */
interface SprnApi {

    // ── auth ────────────────────────────────────────────────────────────
    @POST(ApiConfig.EP_LOGIN)
    suspend fun login(@Body body: LoginRequest): Response<LoginResponse>

    /**
     * AuthRepositoryImpl.createAccount treats this as done only when the status is 2xx and
     * BaseResponse.success is true.
     */
    @POST(ApiConfig.EP_REGISTER)
    suspend fun register(@Body body: CreateAccountRequest): Response<BaseResponse>

    /**
     * Takes no arguments. The caller uses data and falls back to an empty list when it is null.
     */
    @GET(ApiConfig.EP_SUBDIVISIONS)
    suspend fun getSubdivisions(): Response<DataResponse<List<SubdivisionDto>>>

    /**
     * Both values go into the query string. AuthRepositoryImpl passes the device's ANDROID_ID, or
     * "0", as imei.
     */
    @GET(ApiConfig.EP_DEVICE_STATUS)
    suspend fun getDeviceStatus(
        @Query("fsbdvcode") fsbdvcode: String,
        @Query("imei") imei: String,
    ): Response<DeviceStatusResponse>

    /**
     * Has no body. AuthRepositoryImpl ignores its outcome and ends the local session either way.
     */
    @POST(ApiConfig.EP_LOGOUT)
    suspend fun logout(): Response<BaseResponse>

    @GET(ApiConfig.EP_USER_INFO)
    suspend fun getUserInfo(): Response<UserInfoResponse>

    /**
     * getCurrentPeriod and getPromCurrentPeriod differ only in path and both return
     * PeriodResponse.
     */
    @GET(ApiConfig.EP_TEK_PERIOD)
    suspend fun getCurrentPeriod(): Response<PeriodResponse>

    @GET(ApiConfig.EP_PROM_TEK_PERIOD)
    suspend fun getPromCurrentPeriod(): Response<PeriodResponse>

    // ── данные подразделения ────────────────────────────────────────────
    @GET(ApiConfig.EP_VEDOMOST_NEW)
    suspend fun getVedomostNew(@Query("fsbdvcode") fsbdvcode: String): Response<DataResponse<List<VedomostDto>>>

    /**
     * Like the other /new loads, this takes the subdivision code as fsbdvcode and wraps the list
     * in DataResponse. Missing JSON keys keep the PokazDto defaults.
     */
    @GET(ApiConfig.EP_POKAZ_NEW)
    suspend fun getPokazNew(@Query("fsbdvcode") fsbdvcode: String): Response<DataResponse<List<PokazDto>>>

    /**
     * Unlike the other list loads, it takes no fsbdvcode.
     */
    @GET(ApiConfig.EP_REASON)
    suspend fun getReasons(): Response<DataResponse<List<ReasonDto>>>

    /**
     * Returns PromDto rows, the industrial counterpart of getPokazNew.
     */
    @GET(ApiConfig.EP_PROM_NEW)
    suspend fun getPromNew(@Query("fsbdvcode") fsbdvcode: String): Response<DataResponse<List<PromDto>>>

    @GET(ApiConfig.EP_NEPLAT_NEW)
    suspend fun getNePlatKvitNew(@Query("fsbdvcode") fsbdvcode: String): Response<DataResponse<List<NePlatKvitDto>>>

    /**
     * Same fsbdvcode-based shape as the other /new loads.
     */
    @GET(ApiConfig.EP_PROVERKA_NEW)
    suspend fun getProverkaNew(@Query("fsbdvcode") fsbdvcode: String): Response<DataResponse<List<ProverkaDto>>>

    /** Показания, которые сервер ещё не принял или отклонил (mode=pending_failed). */
    @GET(ApiConfig.EP_WCHEAP_TEMP)
    suspend fun getWcheapTemp(
        @Query("fsbdvcode") fsbdvcode: String,
        @Query("failed") failed: Boolean,
        @Query("mode") mode: String,
    ): Response<DataResponse<List<WcheapDto>>>

    // ── отправка показаний ──────────────────────────────────────────────
    @POST(ApiConfig.EP_START_UPLOAD)
    suspend fun startUpload(@Body body: UploadStartRequest): Response<BaseResponse>

    /**
     * Takes the same UploadStartRequest as startUpload but goes to the prom path.
     */
    @POST(ApiConfig.EP_START_PROM_UPLOAD)
    suspend fun startPromUpload(@Body body: UploadStartRequest): Response<BaseResponse>

    @POST(ApiConfig.EP_END_UPLOAD)
    suspend fun endUpload(@Body body: UploadEndRequest): Response<BaseResponse>

    /**
     * Sends a whole batch of journal records in one request body.
     */
    @POST(ApiConfig.EP_POKAZ_JOURNAL_BATCH)
    suspend fun uploadPokazJournalBatch(@Body body: PokazJournalBatchRequest): Response<PokazJournalBatchResponse>

    // ── фото ────────────────────────────────────────────────────────────
    @Multipart
    @POST(ApiConfig.EP_UPLOAD_PHOTO)
    suspend fun uploadPhoto(
        @Part file: MultipartBody.Part,
        @Part("fsbdvcode") fsbdvcode: RequestBody?,
        @Part("wcode") wcode: RequestBody,
    ): Response<PhotoUploadResponse>

    /**
     * Same multipart shape as uploadPhoto: the file part plus fsbdvcode and wcode text parts.
     * Retrofit leaves a null fsbdvcode part out of the request.
     */
    @Multipart
    @POST(ApiConfig.EP_UPLOAD_PROM_PHOTO)
    suspend fun uploadPromPhoto(
        @Part file: MultipartBody.Part,
        @Part("fsbdvcode") fsbdvcode: RequestBody?,
        @Part("wcode") wcode: RequestBody,
    ): Response<PhotoUploadResponse>

    @POST(ApiConfig.EP_UPLOAD_PHOTOS_BATCH)
    suspend fun uploadPhotosBatch(@Body body: PhotoBatchUploadRequest): Response<PhotoBatchUploadResponse>

    /**
     * Prom variant of uploadPhotosBatch with the same request and response types.
     */
    @POST(ApiConfig.EP_UPLOAD_PROM_PHOTOS_BATCH)
    suspend fun uploadPromPhotosBatch(@Body body: PhotoBatchUploadRequest): Response<PhotoBatchUploadResponse>

    /** Фото подразделения, которые есть на сервере. */
    @GET(ApiConfig.EP_AVAILABLE_PHOTOS)
    suspend fun getAvailablePhotos(@Query("fsbdvcode") fsbdvcode: String): Response<PhotoDto>

    /** JPEG; заголовок X-Remote-Path — путь файла на сервере. Не 2xx — фото на сервере нет. */
    @Streaming
    @GET(ApiConfig.EP_DOWNLOAD_PHOTO)
    suspend fun downloadPhoto(
        @Query("fsbdvcode") fsbdvcode: String,
        @Query("wcode") wcode: Int,
    ): Response<ResponseBody>

    /** ZIP с фото перечисленных wcode. */
    @Streaming
    @GET(ApiConfig.EP_DOWNLOAD_PART_PHOTOS)
    suspend fun downloadPhotosBatch(
        @Query("fsbdvcode") fsbdvcode: String,
        @Query("wcode") wcodes: List<Int>,
    ): Response<ResponseBody>

    @Streaming
    @GET(ApiConfig.EP_DOWNLOAD_PROM_PHOTO)
    suspend fun downloadPromPhoto(
        @Query("fsbdvcode") fsbdvcode: String,
        @Query("wcode") wcode: Int,
    ): Response<ResponseBody>

    // ── резерв ──────────────────────────────────────────────────────────
    @GET(ApiConfig.EP_RESERVE_DB_STATUS)
    suspend fun reserveDbStatus(): Response<DataResponse<ReserveDbStatusDto>>

    /** Файл БД или ZIP с ним; 404 — резерва нет. */
    @Streaming
    @GET(ApiConfig.EP_RESERVE_DB_DOWNLOAD)
    suspend fun reserveDbDownload(): Response<ResponseBody>

    /**
     * Unlike the photo uploads, fsbdvcode and description are required text parts here.
     */
    @Multipart
    @POST(ApiConfig.EP_UPLOAD_DB)
    suspend fun uploadDatabase(
        @Part file: MultipartBody.Part,
        @Part("fsbdvcode") fsbdvcode: RequestBody,
        @Part("description") description: RequestBody,
    ): Response<BaseResponse>

    /**
     * Reuses PhotoBatchUploadRequest, so reserve photos are packed the same way as regular batch
     * uploads.
     */
    @POST(ApiConfig.EP_RESERVE_PHOTOS_BATCH)
    suspend fun uploadReservePhotosBatch(@Body body: PhotoBatchUploadRequest): Response<PhotoBatchUploadResponse>

    /**
     * Prom variant of uploadReservePhotosBatch.
     */
    @POST(ApiConfig.EP_RESERVE_PROM_PHOTOS_BATCH)
    suspend fun uploadReservePromPhotosBatch(@Body body: PhotoBatchUploadRequest): Response<PhotoBatchUploadResponse>

    /** ZIP резервных фото: type = "nasel" | "prom"; 404 — фото нет. */
    @Streaming
    @GET(ApiConfig.EP_RESERVE_PHOTOS_DOWNLOAD)
    suspend fun reservePhotosDownload(@Query("type") type: String): Response<ResponseBody>

    @GET(ApiConfig.EP_RESERVE_PHOTOS_MANIFEST)
    suspend fun getReserveManifest(): Response<DataResponse<ReserveManifestData>>

    /**
     * name travels as its own text part next to the file.
     */
    @Multipart
    @POST(ApiConfig.EP_UPLOAD_FILE)
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part("name") name: RequestBody,
    ): Response<BaseResponse>

    /**
     * Sends a LogRequest as a JSON body and returns only BaseResponse.
     */
    @POST(ApiConfig.EP_LOG)
    suspend fun sendLog(@Body body: LogRequest): Response<BaseResponse>

    // ── служебное ───────────────────────────────────────────────────────
    @POST(ApiConfig.EP_HEARTBEAT)
    suspend fun heartbeat(@Body body: HeartbeatRequest): Response<HeartbeatResponse>

    /**
     * Takes no arguments and returns ServerTimeResponse.
     */
    @GET(ApiConfig.EP_SERVER_TIME)
    suspend fun getServerTime(): Response<ServerTimeResponse>

    /** has_update — есть ли на сервере версия с кодом больше [version] (versionCode приложения). */
    @GET(ApiConfig.EP_CHECK_UPDATE)
    suspend fun checkUpdate(@Query("version") version: String): Response<AppUpdateResponse>

    /**
     * Takes no arguments. The streamed body is the update file and must be read and closed by the
     * caller.
     */
    @Streaming
    @GET(ApiConfig.EP_DOWNLOAD_UPDATE)
    suspend fun downloadUpdate(): Response<ResponseBody>

    /**
     * Sends a VoiceInterpretRequest and returns the server's VoiceInterpretResponse.
     */
    @POST(ApiConfig.EP_VOICE_INTERPRET)
    suspend fun interpretVoice(@Body body: VoiceInterpretRequest): Response<VoiceInterpretResponse>
}
