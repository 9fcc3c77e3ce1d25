/*
 * Drives rememberVoiceInputState inside a Compose host. startListening launches the speech
 * recognizer for a result, and the test answers that request through the activity's shadow. It
 * then checks which number reached the callback and which toast was shown.
 */
package com.alnotec.mobile.util.voice

import com.alnotec.mobile.ui.screens.withHostActivity
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceInputStateTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule val rules: RuleChain = withHostActivity(compose)

    @Test
    fun aDictatedReadingGoesToTheFieldAsANumber() {
        val readings = mutableListOf<Int>()
        lateinit var state: VoiceInputState
        compose.setContent { state = rememberVoiceInputState("ru-RU") { readings += it } }
        val activity = shadowOf(compose.activity)

        fun dictate(resultCode: Int, vararg phrases: String) {
            // runOnIdle makes the call on the UI thread once composition has settled and state has
            // been assigned.
            compose.runOnIdle { state.startListening() }
            val request = activity.nextStartedActivityForResult
            assertEquals("Произнесите показание", request.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT))
            activity.receiveResult(request.intent, resultCode,
                Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(*phrases)))
            // Waiting for idle lets the result callback run and show its toast before the caller
            // asserts.
            compose.waitForIdle()
        }

        // The first phrase that holds a number wins.
        dictate(Activity.RESULT_OK, "ок", "восемьсот сорок семь", "847")
        // ок holds no number and is passed over. The third alternative, 847, is never used, so
        // only one reading is added.
        assertEquals(listOf(847), readings)
        assertEquals("Распознано: 847 («восемьсот сорок семь»)", ShadowToast.getTextOfLatestToast())

        dictate(Activity.RESULT_OK, "ок", "готово")
        // No alternative holds a number, so nothing reaches the callback, and the toast quotes
        // готово.
        assertEquals("Не число: «готово»", ShadowToast.getTextOfLatestToast())
        dictate(Activity.RESULT_CANCELED)
        // A cancelled result carries no phrases and only shows the cancel toast.
        assertEquals("Голосовой ввод отменён", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(847), readings)
    }
}
