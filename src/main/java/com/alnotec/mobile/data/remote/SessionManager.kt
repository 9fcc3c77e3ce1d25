package com.alnotec.mobile.data.remote

import com.alnotec.mobile.data.local.dao.SectionDao
import com.alnotec.mobile.data.remote.dto.LoginRequest
import com.alnotec.mobile.util.AppLogger
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Держит сессию: токен из TokenStore и его обновление. Отдельного refresh на сервере нет, поэтому
 * обновление — тихий повторный вход с данными участка из tblSECTION (код, пароль, устройство).
 */
class SessionManager(
    private val tokenStore: TokenStore,
    private val authApi: Lazy<SprnApi>,
    private val sectionDao: SectionDao,
) {
    private companion object {
        const val CAT = "Сессия"
        // A token that expires within this margin at startup is renewed at once.
        const val STARTUP_MARGIN_MS = 5 * 60_000L
    }

    /** Текущий токен; null или пусто — офлайн (нет сессии). */
    val tokenFlow: StateFlow<String?> = tokenStore.tokenFlow

    // One re-login at a time: requests that got 401 together wait here and then reuse its token.
    private val mutex = Mutex()

    /**
     * При старте приложения: истёкший или истекающий токен обновляется. Без токена (выход из
     * учётной записи) ничего не делается.
     */
    suspend fun restoreOnStartup() {
        val token = tokenStore.token ?: return
        if (tokenStore.isUsable && !tokenStore.isExpiringWithin(STARTUP_MARGIN_MS)) return
        refreshIfStale(token)
    }

    /**
     * Возвращает токен новее [staleToken]: если его уже сменил другой поток — текущий, иначе
     * входит заново. null — обновить не удалось.
     */
    suspend fun refreshIfStale(staleToken: String?): String? = mutex.withLock {
        val current = tokenStore.token
        if (!current.isNullOrBlank() && current != staleToken) return@withLock current
        relogin()
    }

    private suspend fun relogin(): String? {
        val section = sectionDao.getSection()
        if (section == null || section.psw.isBlank()) {
            AppLogger.warn("Нет сохранённого участка — токен не обновить", CAT)
            return null
        }
        return try {
            val response = authApi.value.login(
                LoginRequest(section.fsbdvcode, section.psw, section.imei, section.sn, section.nmodel)
            )
            val body = response.body()
            if (!response.isSuccessful || body == null || !body.success || body.token.isBlank()) {
                AppLogger.warn("Повторный вход отклонён: HTTP ${response.code()} ${body?.message.orEmpty()}", CAT)
                return null
            }
            tokenStore.save(body.token, TokenStore.parseIso8601(body.expiresAt))
            AppLogger.info("Токен обновлён", CAT)
            body.token
        } catch (e: Exception) {
            AppLogger.error("Повторный вход не удался", CAT, e)
            null
        }
    }
}
