/*
 * Handles 401 responses by asking SessionManager for a fresh token and replaying the request with
 * it; it gives up on login and register paths, when the refresh fails, and once the chain already
 * holds an earlier response.
 */
package com.alnotec.mobile.data.remote

import com.alnotec.mobile.util.AppLogger
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(private val sessionManager: SessionManager) : Authenticator {

    private companion object {
        const val CAT = "TokenAuth"
    }

    /**
     * Counts this response plus its priorResponse chain: 1 for a first 401, 2 once a retried
     * request fails again.
     */
    private fun Response.responseCount(): Int {
        var count = 1
        var res = this.priorResponse
        while (res != null) { count++; res = res.priorResponse }
        return count
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.responseCount() >= 2) {
            AppLogger.report("Повторная 401 после обновления токена — прекращаем", CAT)
            return null
        }

        val originalRequest = response.request
        val requestPath = originalRequest.url.encodedPath

        // Не трогаем логин/register
        if (requestPath.endsWith("/auth/login") || requestPath.endsWith("/auth/register")) {
            return null
        }

        AppLogger.log("401 получен для ${originalRequest.method} ${requestPath} — обновляем токен", CAT)
        // The rejected token, without its Bearer prefix, lets refreshIfStale see which token
        // failed; it is null when no header was sent.
        val staleToken = originalRequest.header("Authorization")?.removePrefix("Bearer ")?.trim()
        // Blocks the OkHttp thread until the suspend refresh returns.
        val freshToken = runBlocking { sessionManager.refreshIfStale(staleToken) }

        if (!freshToken.isNullOrBlank()) {
            return originalRequest.newBuilder()
                .header("Authorization", "Bearer $freshToken").build()
        }
        AppLogger.report("Обновить токен не удалось — запрос останется с 401", CAT)
        return null
    }
}
