package com.alnotec.mobile.data.remote

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.local.entity.SectionEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionFlowTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun anUnauthorizedRequestRenewsTheTokenOnceAndIsRetried() = runBlocking {
        StandIn(context).use { s ->
            s.section = SectionEntity("0101", psw = "1111")
            // No token (logged out): startup leaves it so.
            s.sessionManager.restoreOnStartup()
            assertNull(s.sessionManager.tokenFlow.value)
            // An expired token is renewed at startup.
            s.tokenStore.save("old", System.currentTimeMillis() - 1)
            s.sessionManager.restoreOnStartup()
            val first = s.tokenStore.token
            assertNotEquals("old", first)

            s.server.expireTokens()
            val info = s.api.getUserInfo()
            assertEquals("0101", info.body()!!.fsbdvcode)
            assertEquals(2, s.attempts.get()) // 401, then the retry
            val second = s.tokenStore.token
            assertNotEquals(first, second)
            assertEquals(second, s.sessionManager.tokenFlow.value)
            // A token another request has already renewed is reused, not renewed again.
            assertEquals(second, s.sessionManager.refreshIfStale(first))

            // A token about to expire is renewed before the request goes out.
            s.tokenStore.save(second!!, System.currentTimeMillis() + 30_000)
            assertTrue(s.api.getCurrentPeriod().isSuccessful)
            assertNotEquals(second, s.tokenStore.token)
            assertEquals(3, s.attempts.get())

            // When renewal fails, the 401 goes back to the caller without a retry.
            s.section = SectionEntity("0101", psw = "changed")
            s.server.expireTokens()
            assertEquals(401, s.api.getCurrentPeriod().code())
            assertEquals(4, s.attempts.get())
        }
    }

    @Test
    fun aSecondUnauthorizedAfterRenewalIsHandedBack() = runBlocking {
        // Every token this stand-in hands out has already expired.
        StandIn(context) { it.addProperty("token_minutes", -1) }.use { s ->
            s.section = SectionEntity("0101", psw = "1111")
            s.tokenStore.save("stale", 0L)
            assertEquals(401, s.api.getCurrentPeriod().code())
            assertEquals(2, s.attempts.get())
        }
    }
}
