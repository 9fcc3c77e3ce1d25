/*
 * Drives SettingsScreen and VoiceWordsScreen over one SettingsRepositoryImpl on the application
 * context. It proves values were stored by reading them back through new view models or the
 * repository's flows. Only the voice test starts Koin. Koin and the parser's static cache are both
 * reset after every test so neither leaks into the next. The voice test saves custom words through
 * the screen, loads them into VoiceCommandParser.cache and checks that a recognized phrase becomes
 * a navigation command.
 */
package com.alnotec.mobile.ui.screens

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.ui.screens.pin.PinViewModel
import com.alnotec.mobile.ui.screens.settings.SettingsScreen
import com.alnotec.mobile.ui.screens.settings.SettingsViewModel
import com.alnotec.mobile.ui.screens.settings.VoiceWordsScreen
import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceCommandParser
import com.alnotec.mobile.util.voice.VoiceController
import com.alnotec.mobile.util.voice.VoiceWordKeys
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import com.alnotec.mobile.domain.repository.SettingsRepository
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings change, apply and survive a restart; voice words reach the voice parser. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsScreenTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    /**
     * Every view model in a test shares this repository, so a second view model reads the same
     * storage a restarted app would.
     */
    private val repo = SettingsRepositoryImpl(ApplicationProvider.getApplicationContext())

    @After
    fun tearDown() {
        stopKoin()
        // The parser cache is a static field written by the voice test; emptying it keeps those
        // words out of other tests.
        VoiceCommandParser.cache = emptyMap()
    }

    @Test
    fun fieldsApplyAndSurviveARestart() {
        val vm = SettingsViewModel(repo)
        val pinVm = PinViewModel(repo)
        compose.setContent { SettingsScreen({}, {}, {}, {}, {}, vm, pinVm) }
        // Edits begin only once the first load has finished.
        awaitMain { !vm.state.value.isLoading }

        // With no server URL the changes are refused.
        compose.onNode(hasSetTextAction() and hasText("Page Size")).performTextReplacement("75")
        compose.onNodeWithText("Appliquer").performClick()
        compose.onNodeWithText("URL сервера не может быть пустым").assertExists()

        compose.onNode(hasSetTextAction() and hasText("Server URL")).performTextReplacement("http://10.0.2.2:8080/")
        compose.onNode(isToggleable() and hasAnySibling(hasText("Очистка прошлого периода"))).performClick()
        compose.onNodeWithText("Внешний вид").performScrollTo().performClick()
        compose.onNodeWithText("Как в системе").performScrollTo().performClick()
        compose.onNodeWithText("Тёмная").performClick()
        // Fields not driven through the UI here are set directly on the view-model state with copy
        // and applied along with the rest.
        vm.update { copy(naselAbonFontSize = 18, photoBatchSize = 40, voiceLang = "kk-KZ") }
        compose.onNodeWithText("Appliquer").performClick()
        awaitMain { vm.state.value.successMessage != null }
        // performSemanticsAction invokes the node's click handler directly instead of injecting a
        // touch gesture.
        compose.onNodeWithText("Безопасность").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNode(isToggleable() and hasAnySibling(hasText("PIN-код при запуске"))).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNode(hasSetTextAction() and hasText("4 цифры")).performTextReplacement("2468")
        compose.onNodeWithText("Применить").performClick()
        // The PIN dialog closes on apply. Saving finishes later, so pinCodeFlow is polled until it
        // holds the new PIN.
        compose.onNodeWithText("Применить").assertDoesNotExist()
        awaitMain { runBlocking { repo.pinCodeFlow.first() } == "2468" }

        // A new view model reads everything back from storage, as after a restart.
        val again = SettingsViewModel(repo)
        // The server URL was stored above, so a non-empty value marks the end of this view model's
        // load.
        awaitMain { again.state.value.serverUrl.isNotEmpty() }
        with(again.state.value) {
            assertEquals("http://10.0.2.2:8080/", serverUrl)
            assertEquals(75, pageSize)
            assertEquals(true, clearPrevPeriodData)
            // After choosing Тёмная under the appearance options, darkMode is expected to hold 2.
            assertEquals(2, darkMode)
            assertEquals(18, naselAbonFontSize)
            assertEquals(40, photoBatchSize)
            assertEquals("kk-KZ", voiceLang)
        }
        val pin = PinViewModel(repo)
        awaitMain { pin.uiState.value.pinEnabled }
        assertEquals("2468", pin.uiState.value.storedPin)
    }

    @Test
    fun voiceWordsAreSavedAsTheParserReadsThem() {
        // VoiceWordsScreen is given no repository, so this one is registered in Koin as the
        // SettingsRepository.
        startKoin { modules(module { single<SettingsRepository> { repo } }) }
        compose.setContent { VoiceWordsScreen(onBack = {}) }
        val label = VoiceWordKeys.commands.first { it.first == "nasel" }.second
        // Comma-separated entries. The assertion below expects the blank entry and the surrounding
        // spaces to be dropped, leaving two words.
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement("жители, ,  абоненты ")
        compose.onNodeWithContentDescription("Сохранить").performClick()
        awaitMain { runBlocking { repo.voiceCustomWordsFlow.first() }.contains("nasel") }

        // The saved string is parsed into the key map and placed in the parser's cache, which the
        // controller below consults.
        VoiceCommandParser.cache = VoiceWordKeys.parseKeyMap(runBlocking { repo.voiceCustomWordsFlow.first() })
        assertEquals(listOf("жители", "абоненты"), VoiceCommandParser.cache["nasel"])
        val controller = VoiceController()
        // «абоненты» is one of the words just stored for nasel, so matching it to NASEL shows the
        // cache is used.
        controller.onRecognized(listOf("открой абоненты"))
        assertEquals(VoiceCommand.Navigate(com.alnotec.mobile.util.voice.NavTarget.NASEL), controller.feedback.value!!.command)
    }
}
