package com.alnotec.mobile.util

import android.app.Application
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.remote.StandIn
import com.alnotec.mobile.data.remote.TokenStore
import com.alnotec.mobile.data.remote.dto.LoginRequest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeartbeatManagerTest {
    /**
     * Read on each use, so it always returns the current Robolectric application.
     */
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun heartbeatsGoOutOnlyWhileThereIsASession() = runBlocking {
        StandIn(context).use { s ->
            shadowOf(context.getSystemService(BatteryManager::class.java))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64)
            val manager = HeartbeatManager(context, s.api, s.tokenStore)
            manager.start()
            // The pause gives a started loop time to send, had it been going to.
            Thread.sleep(300)
            // Logged out: nothing is sent (a 401 would start a silent re-login).
            assertEquals(0, s.attempts.get())

            val login = s.authApi.login(LoginRequest("0101", "1111")).body()!!
            // Saving the token creates the session that lets heartbeats go out.
            s.tokenStore.save(login.token, TokenStore.parseIso8601(login.expiresAt))
            // Polls state.json until a heartbeat is stored under 0101.
            val beat = WorkerRig.waitFor { heartbeats(s)["0101"]?.asJsonObject }
            assertEquals(64, beat["battery"].asInt)
            assertEquals(context.packageManager.getPackageInfo(context.packageName, 0).versionName, beat["app_version"].asString)
            // Exactly one request has been counted so far.
            assertEquals(1, s.attempts.get())
            // A second start does not start a second loop.
            manager.start()
            Thread.sleep(300)
            // The count stays at 1 after the second start, so only one loop is running.
            assertEquals(1, s.attempts.get())
        }
    }

    private fun heartbeats(s: StandIn): JsonObject {
        val state = s.store.resolve("state.json")
        if (!Files.exists(state)) return JsonObject()
        return JsonParser.parseString(Files.readString(state)).asJsonObject.getAsJsonObject("heartbeats")
    }
}
