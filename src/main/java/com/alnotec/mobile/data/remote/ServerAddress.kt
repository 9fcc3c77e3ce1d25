package com.alnotec.mobile.data.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Адрес сервера из настроек (server_url). Пока он сохранён, запросы идут на его схему, хост и
 * порт; пока пуст (или не разбирается как URL), остаётся адрес, с которым собран клиент.
 */
class ServerAddress(private val serverUrl: Flow<String>) : Interceptor {

    suspend fun saved(): HttpUrl? = serverUrl.first().trim().toHttpUrlOrNull()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // intercept is synchronous; the setting is read from the DataStore each time, so a new
        // address applies from the next request on.
        val saved = runBlocking { saved() } ?: return chain.proceed(request)
        val url = request.url.newBuilder()
            .scheme(saved.scheme).host(saved.host).port(saved.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
