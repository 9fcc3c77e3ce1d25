/*
 * Starts Koin with appModules when the process starts, then launches background services taken
 * from it: session restore on an IO coroutine, the heartbeat, the network-signal monitor and the
 * server-latency monitor. Koin has to start first because every later get<> resolves from it. The
 * network monitor is registered only while it is not started and has a ConnectivityManager, and
 * its started flag is reset when registration throws.
 */
package com.alnotec.mobile

import android.app.Application
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.alnotec.mobile.data.remote.SessionManager
import com.alnotec.mobile.di.appModules
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.HeartbeatManager
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.ServerLatencyMonitor
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class SprnApp : Application() {
    /**
     * SupervisorJob stops a failed child from cancelling the scope or its other coroutines;
     * nothing here cancels the scope.
     */
    private val appScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@SprnApp)
            modules(appModules)
        }
        
        // Фоновое восстановление сессии
        appScope.launch {
            // The restore is launched without being awaited, so the other services start while it
            // is still running.
            get<SessionManager>().restoreOnStartup()
        }
        
        // Запускаем HeartbeatManager
        get<HeartbeatManager>().start()
        // Запускаем монитор сигнала сети (однократно, при наличии ConnectivityManager)
        val monitor = get<NetworkSignalMonitor>()
        val callback = monitor.callback
        if (!monitor.started) {
            val connectivityManager = monitor.connectivityManager
            if (connectivityManager != null) {
                // The flag is set before registration, and the catch below clears it again if
                // registration fails.
                monitor.started = true
                try {
                    // The callback is registered for the default network and, through a forwarding
                    // wrapper, for any network with internet capability.
                    connectivityManager.registerDefaultNetworkCallback(callback)
                    // ConnectivityManager rejects a callback object that is already registered, so
                    // this second request gets a separate forwarding instance.
                    connectivityManager.registerNetworkCallback(
                        NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build(),
                        forwarding(callback)
                    )
                    monitor.recompute(null)
                    AppLogger.info("NetworkSignalMonitor started", "Сеть")
                } catch (e: Exception) {
                    AppLogger.error("NetworkSignalMonitor start failed", "Сеть", e)
                    monitor.started = false
                }
            }
        }
        // Запускаем замер latency до сервера
        get<ServerLatencyMonitor>().start()
    }

    /**
     * Builds a new NetworkCallback that passes these six events straight to target; callbacks not
     * overridden keep the base class's empty defaults.
     */
    private fun forwarding(target: ConnectivityManager.NetworkCallback) =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = target.onAvailable(network)
            override fun onLosing(network: Network, maxMsToLive: Int) = target.onLosing(network, maxMsToLive)
            override fun onLost(network: Network) = target.onLost(network)
            override fun onUnavailable() = target.onUnavailable()
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) =
                target.onCapabilitiesChanged(network, networkCapabilities)
            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) =
                target.onLinkPropertiesChanged(network, linkProperties)
        }
}
