/*
 * Runs the population screen, NaselScreen, under Compose on Robolectric against a RepoFixture
 * database filled by syncPopulation from the fixture's server. Koin supplies what the screen
 * injects. Each test calls showNasel, which seeds subdivision 0101, starts Koin, composes the
 * screen and waits for four rows. The test then drives the screen through semantics nodes and
 * checks both the view model's state and what the server holds. Koin is started per test and
 * stopped in reset, so showNasel must be called exactly once per test.
 */
package com.alnotec.mobile.ui.screens.nasel

import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.alnotec.mobile.data.local.entity.SectionEntity
import com.alnotec.mobile.data.repository.AuthRepositoryImpl
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.FailedUploadsUseCase
import com.alnotec.mobile.ui.screens.screenRule
import com.alnotec.mobile.util.voice.VoiceController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the population screen takes from Koin: the settings, the failed uploads on the stand-in and voice. */
internal fun RepoFixture.naselScreenModule() = module {
    // The auth repository is built once, when the module is created, from the fixture's server
    // api, token store and section table, and is shared by the FailedUploadsUseCase definition
    // below.
    val auth = AuthRepositoryImpl(stand.authApi, db.sectionDao(), stand.tokenStore, context)
    // Bound under the SettingsRepository interface so that injection by that type finds the
    // fixture's settings.
    single<SettingsRepository> { settings }
    single { FailedUploadsUseCase(context, stand.api, auth, db.pokazDao(), db.vedomostDao()) }
    single { VoiceController() }
}

/** The population list pages, switches tabs, searches, selects a row, opens the cards and sends. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class NaselScreenTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    /**
     * Unconfined runs coroutines launched on Dispatchers.Main at once on the calling thread, so
     * view-model state changes without a test dispatcher being advanced.
     */
    @Before
    fun main() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After
    fun reset() {
        // Required because showNasel calls startKoin in every test, and Koin refuses to start
        // while a context is already running.
        stopKoin()
        Dispatchers.resetMain()
    }

    /** Subdivision 0101 loaded from the stand-in into the database, and its population screen shown. */
    private fun RepoFixture.showNasel(opened: MutableList<String> = mutableListOf()): NaselViewModel {
        runBlocking {
            // Both steps run inside one runBlocking, so the section row and the synced population
            // are in the database before Koin starts and the screen composes.
            db.sectionDao().insert(SectionEntity("0101", psw = "1111"))
            nasel.syncPopulation("0101") { _, _ -> }
        }
        // Koin has to be running before setContent, because the screen resolves its settings,
        // failed uploads and voice controller from it.
        startKoin { modules(naselScreenModule()) }
        val vm = NaselViewModel(nasel)
        compose.setContent {
            // The three lambdas that append to opened record each string the screen passes out;
            // listSearchSelectAndCards expects these to be card routes such as card_abon/10002.
            NaselScreen(
                "0101", "Петров А.С.", {}, {}, { opened += it }, { opened += it }, { opened += it }, {},
                filterSql = null, onFilterConsumed = {}, viewModel = vm,
            )
        }
        // Calling waitForIdle inside the condition lets composition and the view model settle on
        // each poll. The list is ready once it holds the four rows of 0101.
        compose.waitUntil(10_000) { compose.waitForIdle(); vm.state.value.items.size == 4 }
        return vm
    }

    @Test
    fun listSearchSelectAndCards() = RepoFixture().use { f ->
        val opened = mutableListOf<String>()
        val vm = f.showNasel(opened)
        compose.onNodeWithText("Стр. 1 из 1 | 4").assertIsDisplayed()
        compose.onNodeWithText("Нурланов Ерлан").assertIsDisplayed()

        // A single click only selects the row; the wait holds until the view model reports meter
        // 70021 as selected.
        compose.onNodeWithText("Смирнова Ольга Петровна").performClick()
        compose.waitUntil(5_000) { compose.waitForIdle(); vm.state.value.selectedMeter?.wcode == 70021 }
        compose.onNodeWithText("88").assertIsDisplayed()
        // A double click on the subscriber row opens the subscriber card, which is the first entry
        // expected in opened.
        compose.onNodeWithText("Смирнова Ольга Петровна").performTouchInput { doubleClick() }
        // The meter list below shows the selected subscriber's meter; a double click opens its card.
        compose.onAllNodesWithText("№ СХВ-15 № 220031")[1].performTouchInput { doubleClick() }

        compose.onNodeWithContentDescription("Быстрый поиск").performClick()
        // The search field exists only after the quick-search button is clicked, and it is matched
        // by its hint text.
        compose.onNode(hasSetTextAction() and hasText("Поиск: ФИО")).performTextInput("Нурл")
        compose.waitUntil(5_000) { compose.waitForIdle(); vm.state.value.items.size == 1 }
        compose.onNodeWithText("Нурланов Ерлан").assertIsDisplayed()

        // Nothing has been sent yet, so the failed-uploads tab reports zero rejected readings.
        compose.onNodeWithText("Неудачные").performClick()
        compose.onNodeWithText("Отклонённые (0)").assertIsDisplayed()
        // Exactly two callbacks fired, in click order: first the subscriber card, then the meter
        // card.
        assertEquals(listOf("card_abon/10002", "card_wcount/70021"), opened)
    }

    /**
     * A reading typed and saved on a meter with a photo attached goes out
     * from «Отправить» through the precheck, and the stand-in keeps the value and the photo. The
     * saved-message stays clear of the input row.
     */
    @Test
    fun readingWithPhotoIsSent() = RepoFixture().use { f ->
        val vm = f.showNasel()
        compose.onNodeWithText("Смирнова Ольга Петровна").performClick()
        compose.waitUntil(5_000) { compose.waitForIdle(); vm.state.value.selectedMeter?.wcode == 70021 }
        // As the photo screen attaches it.
        val photo = f.photo(false, "70021_16_12_26.jpg_")
        runBlocking { f.nasel.updatePhotoPath(photo.absolutePath, 70021) }
        // performTextReplacement overwrites the value the field was prefilled with. onNode needs
        // exactly one editable node on screen, or it fails.
        compose.onNode(hasSetTextAction()).performTextReplacement("95")
        compose.onNodeWithText("ОК").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Показание сохранено").fetchSemanticsNodes().isNotEmpty() }
        // The clock is moved on a second before bounds are read, so the layout measured is the one
        // after the message has appeared.
        compose.mainClock.advanceTimeBy(1_000)
        val message = compose.onNodeWithText("Показание сохранено").getBoundsInRoot()
        // The message's bottom edge must not pass the input's top edge, so the two never overlap.
        assertTrue(message.bottom <= compose.onNode(hasSetTextAction()).getBoundsInRoot().top)

        // The icon described as «Отправить» opens the send dialog, and the button with the same
        // text inside that dialog starts the send.
        compose.onNodeWithContentDescription("Отправить").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Отправка показаний").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Отправить").performClick()
        // sendProgress is null until sending starts, so the ?. check stays false-free and keeps
        // waiting until a run has started and finished.
        compose.waitUntil(20_000) { compose.waitForIdle(); vm.state.value.sendProgress?.isRunning == false }
        val onServer = runBlocking { f.stand.api.getPokazNew("0101").body()!!.data!! }.single { it.wcode == 70021 }
        assertEquals(95, onServer.newCurrcountSafe())
        // The stored photo is resolved in the server's file store and compared byte for byte with
        // the local file.
        assertArrayEquals(photo.readBytes(), f.stand.store.resolve(onServer.remoteFilePhoto).toFile().readBytes())
    }
}
