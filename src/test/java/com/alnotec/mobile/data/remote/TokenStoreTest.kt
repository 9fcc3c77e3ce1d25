/*
 * Checks that a saved token survives a new TokenStore instance, that its expiry checks follow the
 * saved time, and how parseIso8601 reads the server's expiry text.
 */
package com.alnotec.mobile.data.remote

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenStoreTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun savedTokenSurvivesANewStoreAndExpires() {
        // The expiry is set 60 s ahead, so the token is usable now yet falls inside a 120 s
        // isExpiringWithin window.
        TokenStore(context).save("abc", System.currentTimeMillis() + 60_000)
        val reopened = TokenStore(context)
        assertEquals("abc", reopened.token)
        assertTrue(reopened.isUsable)
        assertTrue(reopened.isExpiringWithin(120_000))

        reopened.save("abc", System.currentTimeMillis() - 1)
        assertFalse(reopened.isUsable)
        reopened.clear()
        assertNull(TokenStore(context).token)
    }

    @Test
    fun parsesTheServerExpiryForms() {
        // Empty or unreadable text gives 0. A Z stamp and the same instant written with +06:00
        // give the same milliseconds.
        assertEquals(0L, TokenStore.parseIso8601(""))
        assertEquals(0L, TokenStore.parseIso8601("soon"))
        assertEquals(1_700_000_000_000L, TokenStore.parseIso8601("2023-11-14T22:13:20Z"))
        assertEquals(1_700_000_000_000L, TokenStore.parseIso8601("2023-11-15T04:13:20+06:00"))
    }
}
