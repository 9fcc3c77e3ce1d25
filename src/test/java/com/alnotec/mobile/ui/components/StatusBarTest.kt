/*
 * Renders StatusBar with Koin supplying a NetworkSignalMonitor, a ServerLatencyMonitor and the
 * StandIn's session manager. It checks the bar at three points: before any measurement, after one
 * signal recompute and one latency probe, and in the diagnostics dialog opened by tapping the
 * network label. Robolectric's ConnectivityManager shadow supplies a Wi-Fi network at -70 dBm.
 * Koin is stopped after each test so the next startKoin does not meet a running container.
 */
package com.alnotec.mobile.ui.components

import com.alnotec.mobile.ui.screens.withHostActivity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.remote.ServerAddress
import com.alnotec.mobile.data.remote.StandIn
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.ServerLatencyMonitor
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatusBarTest {
    /**
     * A getter, so each use fetches the current test's application from ApplicationProvider.
     */
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule val rules: RuleChain = withHostActivity(compose)

    @After
    fun stop() = stopKoin()

    @Test
    fun signalAndLatencyReadingsShowInTheBar() {
        StandIn(context).use { s ->
            val cm = context.getSystemService(ConnectivityManager::class.java)!!
            // The shadowed capabilities carry the Wi-Fi transport and a signal strength of -70.
            // They are bound to the active network so the monitor reads them from there.
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            wifi.setSignalStrength(-70)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
            val monitor = NetworkSignalMonitor(context)
            // ServerAddress is built from the settings' serverUrlFlow. The dialog check below
            // expects the host and port of the StandIn's server, so that is the URL the probe
            // reads.
            val latency = ServerLatencyMonitor(monitor, ServerAddress(SettingsRepositoryImpl(context).serverUrlFlow))
            // Koin starts only after the monitors exist, so StatusBar resolves these exact
            // instances rather than new ones.
            startKoin { modules(module { single { monitor }; single { latency }; single { s.sessionManager } }) }
            compose.setContent { StatusBar() }

            // Nothing measured yet: no network, no server, no session.
            compose.onAllNodesWithText("нет", useUnmergedTree = true).assertCountEquals(2)
            compose.onNodeWithText("офлайн", useUnmergedTree = true).assertExists()

            // The bar changes only after these explicit calls: recompute reads the shadowed
            // network, and measureOnce runs a single probe. After both, the Wi-Fi label and a
            // millisecond value appear.
            monitor.recompute(null)
            runBlocking { latency.measureOnce() }
            compose.onNodeWithText("Wi-Fi", useUnmergedTree = true).assertExists()
            compose.onNodeWithText("мс", substring = true, useUnmergedTree = true).assertExists()

            // The diagnostics dialog lists the readings; the probe follows the saved server URL.
            compose.onNodeWithText("Wi-Fi", useUnmergedTree = true).performClick()
            compose.onNodeWithText("WIFI").assertExists()
            compose.onNodeWithText("2 / 4").assertExists()
            compose.onNodeWithText("-70 dBm").assertExists()
            compose.onNodeWithText("caps29+").assertExists()
            val url = URI(s.server.url())
            compose.onNodeWithText("${url.host}:${url.port}").assertExists()
            compose.onNodeWithText("да").assertExists()
        }
    }
}
