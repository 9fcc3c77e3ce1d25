/*
 * Boots the app and handles a volume-up push-to-talk key. onCreate installs the splash screen,
 * points AppLogger at an external "logs" directory, and sets the Compose content. It also starts
 * coroutines on lifecycleScope: two keep copying settings flows into shared state, and three read
 * a setting once and may enqueue backup, reserve or repair work. The key callbacks read
 * voiceKeyEnabled, which one of those collectors keeps current, and share longPressTriggered so
 * that holding volume-up emits a voice event while a tap raises music volume. onStop launches
 * stopReserveWorkers on the IO dispatcher.
 */
package com.alnotec.mobile

import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.repository.SyncRepository
import com.alnotec.mobile.domain.usecase.DownloadPhotosUseCase
import com.alnotec.mobile.domain.usecase.DownloadPromPhotosUseCase
import com.alnotec.mobile.domain.usecase.RepairPhotoPathUseCase
import com.alnotec.mobile.domain.usecase.RepairReadingsUseCase
import com.alnotec.mobile.ui.screens.pin.PinViewModel
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.BackupWorker
import com.alnotec.mobile.util.ReserveLogsWorker
import com.alnotec.mobile.util.ReservePhotosWorker
import com.alnotec.mobile.util.ReserveWorker
import com.alnotec.mobile.util.voice.VoiceCommandParser
import com.alnotec.mobile.util.voice.VoiceController
import com.alnotec.mobile.util.voice.VoiceWordKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : ComponentActivity() {

    /**
     * Each dependency is resolved only when its value is first read, so constructing the activity
     * builds none of them.
     */
    @JvmField val authRepository: Lazy<AuthRepository> = lazy(ResolveAuthRepository(this))
    @JvmField val backupDependency: Lazy<SyncRepository> = lazy(ResolveSyncRepository(this))
    val settingsRepository: SettingsRepository by lazy(ResolveSettingsRepository(this))
    @JvmField val reserveDependency: Lazy<RepairPhotoPathUseCase> = lazy(ResolveRepairPhotoPathUseCase(this))
    @JvmField val photosDependency: Lazy<RepairReadingsUseCase> = lazy(ResolveRepairReadingsUseCase(this))
    @JvmField val logsDependency: Lazy<DownloadPhotosUseCase> = lazy(ResolveDownloadPhotosUseCase(this))
    @JvmField val syncDependency: Lazy<DownloadPromPhotosUseCase> = lazy(ResolveDownloadPromPhotosUseCase(this))
    private val voiceController: VoiceController by lazy(ResolveVoiceController(this))
    @JvmField val viewModel: Lazy<PinViewModel> = lazy(ResolvePinViewModel(this))
    var job: Job? = null

    /**
     * Written by a settings collector and read in the key callbacks. It stays false until the flow
     * first emits, so volume-up keeps its default behaviour until then.
     */
    @Volatile
    private var voiceKeyEnabled: Boolean = false

    /**
     * Set by onKeyLongPress, cleared by onKeyUp, and reset on each fresh press in onKeyDown.
     */
    private var longPressTriggered: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Install splash screen BEFORE super.onCreate()
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // Инициализируем логгер — файлы подготавливаются заранее
        val logDir = getExternalFilesDir("logs")?.also { it.mkdirs() }
        AppLogger.logDir = logDir
        AppLogger.event("Логгер инициализирован", "Система", "dir" to (logDir?.absolutePath ?: "<null>"))
        AppLogger.info(
            "Приложение запущено (Android ${android.os.Build.VERSION.RELEASE}, SDK ${android.os.Build.VERSION.SDK_INT})",
            "Система"
        )

        // A condition that returns false lets the splash screen close as soon as the first frame
        // is drawn.
        splashScreen.setKeepOnScreenCondition { false }

        // Preload custom voice words into VoiceCommandParser cache at startup
        lifecycleScope.launch {
            // This collect does not complete while the scope is alive, and each emission replaces
            // the parser's whole cache.
            settingsRepository.voiceCustomWordsFlow.collect { raw ->
                VoiceCommandParser.cache = VoiceWordKeys.parseKeyMap(raw)
            }
        }

        // Cache voiceKey flag for non-suspend hardware-key handler
        lifecycleScope.launch {
            settingsRepository.voiceCommandEnabledFlow.collect { enabled ->
                voiceKeyEnabled = enabled
            }
        }

        // Trigger auto-backup on startup if enabled
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // A failure here is caught and only logged.
                val shouldBackup = settingsRepository
                    .dataBackupFlow.first()
                // first() takes only the current value, so turning the setting on later does not
                // enqueue a backup during this launch.
                if (shouldBackup) {
                    BackupWorker.enqueue(applicationContext)
                }
            } catch (e: Exception) {
                Log.e("MainActivity", "Auto-backup enqueue error: ${e.message}")
            }
        }

        // Trigger reserve on startup if enabled
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val shouldReserve = settingsRepository
                    .dbReserveFlow.first()
                // The three reserve workers are enqueued together, and only when the first value
                // read is true.
                if (shouldReserve) {
                    ReserveWorker.enqueue(applicationContext)
                    ReservePhotosWorker.enqueue(applicationContext)
                    ReserveLogsWorker.enqueue(applicationContext)
                }
            } catch (e: Exception) {
                Log.e("MainActivity", "Reserve enqueue error: ${e.message}")
            }
        }

        // Repair readings from the journal on startup if enabled
        lifecycleScope.launch(Dispatchers.IO) {
            // The repair runs only if the setting is true at startup, and it is invoked with this
            // IO coroutine's scope.
            if (settingsRepository.autoRepairReadingsFlow.first()) RepairReadingsLambda(this@MainActivity)(this)
        }

        enableEdgeToEdge()
        
        setContent {
            MainActivityContent(this).Content()
        }
    }

    // Handle VOLUME UP as PTT: long-press to activate Voice, short press to adjust volume
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (voiceKeyEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Only the initial press has repeatCount 0. Auto-repeats while the key is held skip
            // the reset, and the framework calls onKeyLongPress only for tracked events.
            if (event.repeatCount == 0) {
                // start tracking to detect long press
                longPressTriggered = false
                event.startTracking()
            }
            // Consume the key; a short press adjusts the volume on key-up
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if (voiceKeyEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            longPressTriggered = true
            // Notify the voice controller about the push-to-talk request
            voiceController.events.tryEmit(Unit)
            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (voiceKeyEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Trace for a hold: the first down resets the flag to false, the long press sets it to
            // true, and here it is reset without a volume change. For a tap, no long press fires,
            // so the code below raises the volume one step.
            if (longPressTriggered) {
                // Long-press already handled; do nothing on key-up and reset flag
                longPressTriggered = false
                return true
            }
            // Short press: adjust system volume up
            val am = getSystemService(AUDIO_SERVICE) as? AudioManager
            am?.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI
            )
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        // lifecycleScope is cancelled only on destroy, so this launch can still run after the
        // activity stops.
        lifecycleScope.launch(Dispatchers.IO) {
            stopReserveWorkers(this@MainActivity)
        }
    }
}
