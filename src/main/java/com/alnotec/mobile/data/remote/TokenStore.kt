package com.alnotec.mobile.data.remote

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Хранилище bearer-токена (SharedPreferences, ключ bearer_token).
 * Также хранит срок действия токена (expires_at).
 */
class TokenStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val _tokenFlow = MutableStateFlow<String?>(null)
    val tokenFlow: StateFlow<String?> = _tokenFlow.asStateFlow()

    // кеш, чтобы не читать prefs каждый раз
    @Volatile private var cachedToken: String? = null
    /**
     * Zero means the expiry is unknown; isUsable then passes and isExpiringWithin returns false.
     */
    @Volatile private var cachedExpiresAt: Long = 0L

    init {
        // eager load — читаем из prefs при старте, чтобы было актуальное значение
        val t = prefs.getString(KEY_TOKEN, null)
        // A blank stored token is treated as no token.
        cachedToken = t?.takeIf { it.isNotBlank() }
        cachedExpiresAt = prefs.getLong(KEY_EXPIRES_AT, 0L)
        _tokenFlow.value = cachedToken // начальное состояние
    }

    val token: String?
        get() = cachedToken

    val expiresAt: Long
        get() = cachedExpiresAt

    /**
     * Cache and flow change before prefs, and apply() writes in the background, so in-memory
     * readers see the new token first.
     */
    fun save(token: String, expiresAtMillis: Long) {
        // сохраняем в кеш и в общие prefs
        cachedToken = token
        cachedExpiresAt = expiresAtMillis
        // обновляем flow — подписчики получат новое значение
        _tokenFlow.value = token
        prefs.edit()
            .putString(KEY_TOKEN, token)
            .putLong(KEY_EXPIRES_AT, expiresAtMillis)
            .apply()
    }

    fun clear() {
        cachedToken = null
        cachedExpiresAt = 0L
        // очищаем flow
        _tokenFlow.value = null
        prefs.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_EXPIRES_AT)
            .apply()
    }

    val isUsable: Boolean
        get() {
            val t = cachedToken
            if (t.isNullOrBlank()) return false
            if (cachedExpiresAt <= 0L) return true // нельзя проверить — считаем ок
            // Example: expiresAt 1_000_000, now 999_999 → usable; at 1_000_000 it is not.
            return System.currentTimeMillis() < cachedExpiresAt
        }

    /** Истечёт в течение [withinMs] миллисекунд? */
    fun isExpiringWithin(withinMs: Long): Boolean {
        val t = cachedToken
        if (t.isNullOrBlank()) return false
        if (cachedExpiresAt <= 0L) return false
        val now = System.currentTimeMillis()
        // Example: expiresAt 1_000_000, now 940_000, withinMs 60_000 → 1_000_000 >= 1_000_000, so
        // true.
        return now + withinMs >= cachedExpiresAt
    }

    companion object {
        private const val PREFS_NAME = "sprn_session"
        private const val KEY_TOKEN = "bearer_token"
        private const val KEY_EXPIRES_AT = "token_expires_at"

        private val ISO_PATTERNS = listOf(
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd HH:mm:ss"
        )

        // Примитивный парсер ISO-8601 (с поддержкой нескольких форматов).
        // Возвращает epoch millis или 0 при неудаче.
        fun parseIso8601(s: String?): Long {
            // A zero result saved as expiry means "unknown", not "expired".
            if (s.isNullOrBlank()) return 0L
            for (p in ISO_PATTERNS) {
                try {
                    // A fresh formatter per attempt, since SimpleDateFormat is not thread-safe.
                    val sdf = SimpleDateFormat(p, Locale.US)
                    // A literal 'Z' carries no offset, so UTC is set explicitly; the
                    // space-separated pattern uses the device zone.
                    if (p.contains("'Z'")) sdf.timeZone = TimeZone.getTimeZone("UTC")
                    val d = sdf.parse(s)
                    if (d != null) return d.time
                } catch (_: Exception) { /* попробуем следующий шаблон */ }
            }
            return 0L
        }
    }
}
