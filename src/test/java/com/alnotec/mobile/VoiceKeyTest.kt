/*
 * Drives the real MainActivity under Robolectric to check that voice input navigates. Settings are
 * seeded before launch: onboarding seen, voice commands on, and a custom word mapped under
 * "nasel". The test waits for the login screen, then sends a volume-up long press. Robolectric's
 * shadow catches the speech-recognition intent and returns the custom word as the recognizer's
 * result. The command the Koin-registered VoiceController reports is then checked.
 */
package com.alnotec.mobile

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.KeyEvent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.ui.screens.awaitMain
import com.alnotec.mobile.util.voice.NavTarget
import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceController
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push-to-talk from the start: a long press of volume-up opens the recognizer, and the user's voice word navigates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class VoiceKeyTest {
    @get:org.junit.Rule
    val compose = createEmptyComposeRule()

    private val context: SprnApp get() = ApplicationProvider.getApplicationContext()

    @After
    fun close() = stopKoin()

    @Test
    fun volumeUpLongPressListensAndTheUsersWordNavigates() {
        // Robolectric starts no content provider by itself, so WorkManager is set up with the test
        // helper before the app needs it.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        runBlocking {
            SettingsRepositoryImpl(context).apply {
                setOnboardingShown()
                setVoiceCommandEnabled(true)
                setVoiceCustomWords("""{"nasel": ["жители"]}""")
            }
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.mainClock.advanceTimeBy(4_000)
            // Each pass moves the compose clock 100 ms and idles the main looper, for up to 20 s,
            // until the login title appears.
            awaitMain(20_000) {
                compose.mainClock.advanceTimeBy(100)
                compose.onAllNodesWithText("Вход в систему").fetchSemanticsNodes().isNotEmpty()
            }
            // The events follow the platform's order: down, then long press, then up.
            scenario.onActivity {
                val press = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)
                it.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, press)
                it.onKeyLongPress(KeyEvent.KEYCODE_VOLUME_UP, press)
                it.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP))
            }
            compose.waitForIdle()
            scenario.onActivity {
                val shadow = shadowOf(it)
                // Holds the intent the key handling started for a result, and receiveResult
                // delivers the reply to that request.
                val request = shadow.nextStartedActivityForResult
                assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
                shadow.receiveResult(request.intent, Activity.RESULT_OK,
                    Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("жители")))
            }
            compose.waitForIdle()
            val voice = GlobalContext.get().get<VoiceController>()
            // The `!!` throws if the controller published no feedback for the result.
            assertEquals(VoiceCommand.Navigate(NavTarget.NASEL), voice.feedback.value!!.command)
        }
    }
}
