/*
 * Implements AuthRepository on top of SprnApi, the single-row tblSECTION and TokenStore.
 * loginRemote is the only method that writes a new section row: it saves the token, replaces the
 * row and carries stay_logged over. loginLocal, autoLogin and getUserInfo only read that row, and
 * logout clears both the token and the row. The network methods turn any exception into
 * ResultWrapper.error. They prefer a non-blank server message and otherwise fall back to a text
 * with the HTTP code.
 */
package com.alnotec.mobile.data.repository

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.alnotec.mobile.data.local.dao.SectionDao
import com.alnotec.mobile.data.local.entity.SectionEntity
import com.alnotec.mobile.data.mapper.dateToMillis
import com.alnotec.mobile.data.mapper.longToDate
import com.alnotec.mobile.data.mapper.parseServerDate
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.TokenStore
import com.alnotec.mobile.data.remote.dto.CreateAccountRequest
import com.alnotec.mobile.data.remote.dto.LoginRequest
import com.alnotec.mobile.data.remote.dto.LoginResponse
import com.alnotec.mobile.data.remote.dto.SubdivisionDto
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.UserInfo
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.util.AppLogger
import com.google.gson.Gson

/**
 * Вход через сервер с сохранением пользователя в tblSECTION (одна строка) и токена в TokenStore;
 * локальный вход и авто-вход читают эту строку.
 */
class AuthRepositoryImpl(
    private val api: SprnApi,
    private val sectionDao: SectionDao,
    private val tokenStore: TokenStore,
    private val context: Context,
) : AuthRepository {

    /**
     * Null when nobody has logged in on this device, or after logout deleted the row.
     */
    override suspend fun getUserInfo(): UserInfo? = sectionDao.getSection()?.toUserInfo()

    override suspend fun loginRemote(login: String, password: String): ResultWrapper<UserInfo> = try {
        // The fourth LoginRequest field is sent as "0" here, while SessionManager's silent
        // re-login sends the saved sn. Build.MODEL falls back to "0".
        val response = api.login(LoginRequest(login, password, deviceId(), "0", Build.MODEL ?: "0"))
        // A refused login may come as an error status whose body carries the same JSON.
        val body = response.body() ?: response.errorBody()?.string()?.let {
            // If the error body is not valid LoginResponse JSON, body is null and the error branch
            // uses the generic HTTP-code message.
            runCatching { Gson().fromJson(it, LoginResponse::class.java) }.getOrNull()
        }
        val user = body?.user
        if (response.isSuccessful && body != null && body.success && user != null) {
            // The token is saved before the section row, and expiresAt goes through
            // TokenStore.parseIso8601.
            tokenStore.save(body.token, TokenStore.parseIso8601(body.expiresAt))
            // stay_logged is kept from an earlier login of the same code.
            val stayLogged = sectionDao.getSection()?.takeIf { it.fsbdvcode == user.fsbdvcode }?.stayLogged ?: false
            // psw keeps the entered password, which SessionManager.relogin sends again to renew
            // the token. Server date strings become epoch millis.
            val section = SectionEntity(
                fsbdvcode = user.fsbdvcode,
                sbdvcode = user.sbdvcode,
                chiefname = user.chiefname,
                psw = password,
                imei = user.imei,
                sn = user.sn,
                nmodel = user.nmodel,
                regDate = user.regDate.parseServerDate().dateToMillis(),
                period = user.period.parseServerDate().dateToMillis(),
                stayLogged = stayLogged,
            )
            // Deleting before inserting leaves only the new row, even when a different controller
            // code logs in.
            sectionDao.deleteSection()
            sectionDao.insert(section)
            AppLogger.info("Вход на сервер: успех", TAG, "fsbdvcode" to user.fsbdvcode)
            ResultWrapper.success(section.toUserInfo())
        } else {
            // ifBlank turns an empty message into null, so the HTTP-code text is used instead.
            // errorCode is treated the same way before it is passed on.
            val message = body?.message?.ifBlank { null } ?: "Ошибка входа (HTTP ${response.code()})"
            AppLogger.warn("Вход на сервер: $message", TAG)
            ResultWrapper.error(message, response.code(), body?.errorCode?.ifBlank { null })
        }
    } catch (e: Exception) {
        AppLogger.error("Вход на сервер: исключение", TAG, e)
        ResultWrapper.error("Сервер недоступен: ${e.message}")
    }

    override suspend fun loginLocal(login: String, password: String): ResultWrapper<UserInfo> {
        val section = sectionDao.getSection()
        // Works offline by matching the entered code and password against the saved row, so it
        // succeeds only for the controller who last logged in remotely.
        return if (section != null && section.fsbdvcode == login && section.psw == password) {
            ResultWrapper.success(section.toUserInfo())
        } else {
            ResultWrapper.error("Неверный код контролера или пароль")
        }
    }

    override suspend fun autoLogin(): ResultWrapper<UserInfo> {
        val section = sectionDao.getSection() ?: return ResultWrapper.error("Нет сохранённого входа")
        // Succeeds only when the saved row has stayLogged set. The token is not checked here.
        return if (section.stayLogged) ResultWrapper.success(section.toUserInfo())
        else ResultWrapper.error("Вход не запомнен")
    }

    override suspend fun setStayLogged(stayLogged: Boolean) {
        val section = sectionDao.getSection() ?: return
        // The flag is written through clearByCode with the saved code. With no saved row, nothing
        // happens.
        sectionDao.clearByCode(section.fsbdvcode, stayLogged)
    }

    override suspend fun logout() {
        // The server may be unreachable; the local session ends anyway.
        runCatching { api.logout() }
        // With both the token and the row gone, loginLocal and autoLogin fail until the next
        // remote login.
        tokenStore.clear()
        sectionDao.deleteSection()
        AppLogger.info("Выход из учётной записи", TAG)
    }

    override suspend fun checkDeviceStatus(code: String): ResultWrapper<String?> = try {
        val response = api.getDeviceStatus(code, deviceId())
        val body = response.body()
        // Only the status code and a non-null body are checked here, not a success flag. The
        // status may be null, as the result type allows.
        if (response.isSuccessful && body != null) ResultWrapper.success(body.status)
        else ResultWrapper.error(body?.message?.ifBlank { null } ?: "Ошибка проверки (HTTP ${response.code()})")
    } catch (e: Exception) {
        ResultWrapper.error("Сервер недоступен: ${e.message}")
    }

    override suspend fun getSubdivisions(): ResultWrapper<List<SubdivisionDto>> = try {
        val response = api.getSubdivisions()
        val body = response.body()
        // A successful response with null data yields an empty list, not an error.
        if (response.isSuccessful && body != null && body.success) ResultWrapper.success(body.data ?: emptyList())
        else ResultWrapper.error(body?.message?.ifBlank { null } ?: "Ошибка загрузки подразделений")
    } catch (e: Exception) {
        ResultWrapper.error("Сервер недоступен: ${e.message}")
    }

    override suspend fun createAccount(
        fsbdvcode: String,
        login: String,
        password: String,
        imei: String,
    ): ResultWrapper<String> = try {
        // Here imei comes from the caller, not from deviceId().
        val response = api.register(CreateAccountRequest(fsbdvcode, login, password, imei))
        val body = response.body()
        if (response.isSuccessful && body != null && body.success) {
            // An empty server message is replaced by a fixed confirmation text.
            ResultWrapper.success(body.message.ifBlank { "Учётная запись создана" })
        } else {
            ResultWrapper.error(body?.message?.ifBlank { null } ?: "Ошибка регистрации (HTTP ${response.code()})")
        }
    } catch (e: Exception) {
        ResultWrapper.error("Сервер недоступен: ${e.message}")
    }

    // The server approves devices by this id.
    @SuppressLint("HardwareIds")
    private fun deviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "0"

    /**
     * regDate and period go from epoch millis back to dates. psw and the device fields stay out of
     * UserInfo.
     */
    private fun SectionEntity.toUserInfo() = UserInfo(
        fsbdvcode = fsbdvcode,
        sbdvcode = sbdvcode,
        chiefname = chiefname,
        regDate = regDate.longToDate(),
        period = period.longToDate(),
    )

    private companion object {
        // Category under which every log line of this repository is written.
        const val TAG = "Авторизация"
    }
}
