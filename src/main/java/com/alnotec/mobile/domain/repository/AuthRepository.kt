package com.alnotec.mobile.domain.repository

import com.alnotec.mobile.data.remote.dto.SubdivisionDto
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.model.UserInfo

/**
 * Вход на сервер и локально (tblSECTION), сессия пользователя, регистрация и статус устройства.
 */
interface AuthRepository {
    /** Пользователь, сохранённый при последнем входе; null, если входа не было. */
    suspend fun getUserInfo(): UserInfo?

    suspend fun loginRemote(login: String, password: String): ResultWrapper<UserInfo>

    suspend fun loginLocal(login: String, password: String): ResultWrapper<UserInfo>

    suspend fun autoLogin(): ResultWrapper<UserInfo>

    suspend fun setStayLogged(stayLogged: Boolean)

    suspend fun logout()

    suspend fun checkDeviceStatus(code: String): ResultWrapper<String?>

    suspend fun getSubdivisions(): ResultWrapper<List<SubdivisionDto>>

    suspend fun createAccount(fsbdvcode: String, login: String, password: String, imei: String): ResultWrapper<String>
}
