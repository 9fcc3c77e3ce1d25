/*
 * Checks that a phrase the local rules cannot resolve reaches the server's voice interpreter only
 * while the voice AI fallback setting is on. The controller runs over VoiceAiInterpreterImpl,
 * built from the StandIn's api, the settings repository and a network monitor made to see Wi-Fi.
 * The StandIn's attempt counter is the probe: it rises once for the unknown phrase and stays put
 * for a known command and after the setting is turned off.
 */
package com.alnotec.mobile.util.voice

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.remote.StandIn
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.data.repository.VoiceAiInterpreterImpl
import com.alnotec.mobile.util.NetworkSignalMonitor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceAiFallbackTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    /** Hands the phrase to the controller and waits until the thinking card is replaced. */
    private fun VoiceController.hear(phrase: String): VoiceController.Feedback {
        onRecognized(listOf(phrase))
        val until = System.currentTimeMillis() + 10_000
        // Idling the main looper lets a result posted there replace the thinking feedback. The
        // 10-second limit ends the loop instead of hanging, and feedback that is still thinking
        // then fails the caller's assertions.
        while (feedback.value!!.thinking && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return feedback.value!!
    }

    @Test
    fun anUnknownPhraseGoesToTheServerOnlyWhenTheSettingIsOn() {
        StandIn(context).use { stand ->
            val cm = context.getSystemService(ConnectivityManager::class.java)!!
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            // The capabilities are put on the active network before the monitor is built, so
            // recompute runs with a Wi-Fi connection already in place.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
            val monitor = NetworkSignalMonitor(context).apply { recompute(null) }
            val settings = SettingsRepositoryImpl(context)
            val controller = VoiceController(VoiceAiInterpreterImpl(stand.api, settings, monitor))

            runBlocking { settings.setVoiceAiFallback(true) }
            val answered = controller.hear("абракадабра")
            assertEquals(1, stand.attempts.get())
            assertEquals(VoiceCommand.Unknown("абракадабра"), answered.command)
            // The server's answer comes back as Unknown with the phrase unchanged, and no handler
            // is registered to mark it handled.
            assertFalse(answered.handled)

            // A phrase the rules know never leaves the device.
            assertEquals(VoiceCommand.Next, controller.hear("следующий").command)
            assertEquals(1, stand.attempts.get())

            runBlocking { settings.setVoiceAiFallback(false) }
            val local = controller.hear("абракадабра")
            assertTrue(local.command is VoiceCommand.Unknown)
            // The count stays at 1 because, with the setting off, the phrase is answered on the
            // device.
            assertEquals(1, stand.attempts.get())
        }
    }
}
