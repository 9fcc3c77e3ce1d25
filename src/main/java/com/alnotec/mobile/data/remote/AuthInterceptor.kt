package com.alnotec.mobile.data.remote

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Ставит Authorization: Bearer <токен> на каждый запрос основного клиента. Токен, который вот-вот
 * истечёт, обновляется заранее; 401 после этого обрабатывает TokenAuthenticator.
 */
class AuthInterceptor(
    private val tokenStore: TokenStore,
    private val sessionManager: Lazy<SessionManager>,
) : Interceptor {

    private companion object {
        const val EXPIRY_MARGIN_MS = 60_000L
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var token = tokenStore.token
        if (token != null && tokenStore.isExpiringWithin(EXPIRY_MARGIN_MS)) {
            // A failed refresh keeps the old token; the server then answers 401 and the
            // authenticator tries once more.
            token = runBlocking { sessionManager.value.refreshIfStale(token) } ?: token
        }
        val request = chain.request()
        if (token.isNullOrBlank()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
