/*
 * Exercises VoiceController's dispatch. Phrase keys loaded into VoiceCommandParser.cache win over
 * built-in phrases. Registered handlers are asked from the newest back until one returns true.
 * Only a phrase that no rule resolves goes to the VoiceAiInterpreter.
 */
package com.alnotec.mobile.util.voice

import android.app.Application
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceControllerTest {

    @After
    fun clearUserWords() {
        // The cache is a global on the parser object, so user words left by one test would change
        // parsing in the next.
        VoiceCommandParser.cache = emptyMap()
    }

    @Test
    fun userWordsComeFirstAndTheLastRegisteredHandlerAnswersFirst() {
        VoiceCommandParser.cache = VoiceWordKeys.parseKeyMap("""{"time": ["какой день"], "nasel": ["жители"]}""")
        val controller = VoiceController()
        val seen = mutableListOf<String>()
        controller.registerHandler("__global_nav__") { seen += "global $it"; true }
        controller.registerHandler("nasel") { seen += "nasel $it"; it == VoiceCommand.Next }

        // The capitalised phrase still matches the user key, and that key's time entry maps it to
        // SpeakTime.
        controller.onRecognized(listOf("Какой день"))
        assertEquals(VoiceCommand.SpeakTime, controller.feedback.value!!.command)
        // nasel, registered last, is asked first and returns false for SpeakTime, so the global
        // handler is asked as well.
        assertEquals(listOf("nasel SpeakTime", "global SpeakTime"), seen)

        seen.clear()
        // The first alternative parses to nothing, so the controller moves on to the second.
        controller.onRecognized(listOf("что-то", "следующий"))
        assertEquals(VoiceCommand.Next, controller.feedback.value!!.command)
        // nasel returns true for Next, so the global handler is never reached.
        assertEquals(listOf("nasel Next"), seen)

        controller.removeHandler("nasel")
        controller.onRecognized(listOf("Открой жители"))
        // With nasel removed, the user word жители under the nasel key gives Navigate(NASEL),
        // which the global handler accepts.
        assertEquals(VoiceCommand.Navigate(NavTarget.NASEL), controller.feedback.value!!.command)
        assertTrue(controller.feedback.value!!.handled)
    }

    @Test
    fun aReadingIsDictatedInWords() {
        val controller = VoiceController()
        controller.onRecognized(listOf("показание восемьсот сорок семь"))
        assertEquals(VoiceCommand.SetReading(847), controller.feedback.value!!.command)
        assertFalse(controller.feedback.value!!.handled)
    }

    @Test
    fun onlyAnUnknownPhraseGoesToTheInterpreter() {
        val asked = mutableListOf<String>()
        val controller = VoiceController(object : VoiceAiInterpreter {
            override suspend fun interpret(text: String, availableCommands: String): VoiceCommand? {
                asked += "$text|$availableCommands"
                return VoiceCommand.Navigate(NavTarget.PROM)
            }
        })
        // The context becomes the interpreter's availableCommands, as the recorded
        // абракадабра|nasel shows.
        controller.context = "nasel"
        controller.registerHandler("__global_nav__") { it is VoiceCommand.Navigate }

        controller.onRecognized(listOf("следующий"))
        assertEquals(VoiceCommand.Next, controller.feedback.value!!.command)
        assertTrue(asked.isEmpty())

        controller.onRecognized(listOf("абракадабра"))
        // The interpreter's answer is only seen after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("абракадабра|nasel"), asked)
        val fb = controller.feedback.value!!
        assertEquals(VoiceCommand.Navigate(NavTarget.PROM), fb.command)
        assertTrue(fb.handled)
        assertFalse(fb.thinking)
    }
}
