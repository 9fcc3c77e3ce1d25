package com.alnotec.mobile

import com.alnotec.mobile.ui.screens.withHostActivity
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.SectionEntity
import com.alnotec.mobile.data.local.entity.VedomostEntity
import com.alnotec.mobile.data.remote.TokenStore
import com.alnotec.mobile.data.repository.AuthRepositoryImpl
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.voice.VoiceCommandParser
import com.alnotec.mobile.util.voice.VoiceController
import com.alnotec.mobile.util.voice.VoiceWordKeys
import com.alnotec.mobile.util.voice.WakeWordManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowTextToSpeech
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceCommandHostTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule val rules: RuleChain = withHostActivity(compose)

    private val db = Room.inMemoryDatabaseBuilder(context, SprnDatabase::class.java).build()
    private val controller = VoiceController()

    @After
    fun stop() {
        stopKoin()
        db.close()
        VoiceCommandParser.cache = emptyMap()
    }

    /** Says [phrase] to the recognizer that the last listen request opened. */
    private fun say(phrase: String) {
        controller.events.tryEmit(Unit)
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        val request = activity.nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(phrase)))
        compose.waitForIdle()
    }

    private fun waitForSpoken(text: String) = compose.waitUntil(5_000) {
        ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).spokenTextList.contains(text) } == true
    }

    @Test
    fun aSpokenCommandRunsItsActionAndTheAnswerIsSpoken() {
        val settings = SettingsRepositoryImpl(context)
        runBlocking {
            settings.setVoiceCommandEnabled(true)
            settings.setVoiceTtsFeedback(true)
            settings.setVoiceCustomWords("""{"prom": ["цеха"], "paid_today_total": ["касса"], "flashlight_on": ["свет"]}""")
            // MainActivity keeps the parser's user words in step with the setting.
            VoiceCommandParser.cache = VoiceWordKeys.parseKeyMap(settings.voiceCustomWordsFlow.first())
            db.sectionDao().insert(SectionEntity("0101"))
            val today = System.currentTimeMillis()
            db.vedomostDao().insertAll(listOf(
                VedomostEntity(fsbdvcode = "0101", conscode = 1, summa = 1000, pdate = today),
                VedomostEntity(fsbdvcode = "0101", conscode = 2, summa = 500, pdate = today),
                VedomostEntity(fsbdvcode = "0101", conscode = 3, summa = 700, pdate = today - 40L * 86_400_000),
            ))
        }
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:9/").build().create(com.alnotec.mobile.data.remote.SprnApi::class.java)
        val auth = AuthRepositoryImpl(api, db.sectionDao(), TokenStore(context), context)
        val camera = context.getSystemService(CameraManager::class.java)
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        })
        startKoin {
            modules(module {
                single<SettingsRepository> { settings }
                single { controller }
                single { WakeWordManager(context, get()) }
                single { db.vedomostDao() }
                single<AuthRepository> { auth }
                single { NetworkSignalMonitor(context) }
            })
        }
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            VoiceCommandHost(nav) {
                NavHost(nav, startDestination = "menu") {
                    composable("menu") { Text("Меню") }
                    composable("prom") { Text("Пром") }
                }
            }
        }

        // The speech engine reports ready (the shadow leaves that to the test).
        compose.waitUntil(5_000) { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)

        // A user's word opens a screen; the answer is spoken.
        say("Открой цеха")
        assertEquals("prom", nav.currentDestination?.route)
        waitForSpoken("Открываю Промышленность")

        // Built-in date phrase, answered by the global handler.
        say("какое число")
        waitForSpoken("Сегодня " + SimpleDateFormat("d MMMM yyyy 'года'", Locale("ru")).format(Date()))

        // Today's payments from the local list: two payers, 1500 тг (the older payment is left out).
        say("касса")
        waitForSpoken("Оплат сегодня: 1500 тг, плательщиков: 2")

        say("включи свет")
        assertTrue(shadowOf(camera).getTorchMode("0"))
    }
}
