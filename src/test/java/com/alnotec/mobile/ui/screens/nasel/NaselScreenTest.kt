package com.alnotec.mobile.ui.screens.nasel

import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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
import org.junit.Assert.assertEquals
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
    val auth = AuthRepositoryImpl(stand.authApi, db.sectionDao(), stand.tokenStore, context)
    single<SettingsRepository> { settings }
    single { FailedUploadsUseCase(context, stand.api, auth, db.pokazDao(), db.vedomostDao()) }
    single { VoiceController() }
}

/** J12: the population list pages, switches tabs, searches, selects a row and opens the cards. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class NaselScreenTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @Before
    fun main() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After
    fun reset() {
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun listSearchSelectAndCards() = RepoFixture().use { f ->
        runBlocking {
            f.db.sectionDao().insert(SectionEntity("0101", psw = "1111"))
            f.nasel.syncPopulation("0101") { _, _ -> }
        }
        startKoin { modules(f.naselScreenModule()) }
        val vm = NaselViewModel(f.nasel)
        val opened = mutableListOf<String>()
        compose.setContent {
            NaselScreen(
                "0101", "Петров А.С.", {}, {}, { opened += it }, { opened += it }, { opened += it }, {},
                filterSql = null, onFilterConsumed = {}, viewModel = vm,
            )
        }
        compose.waitUntil(10_000) { vm.state.value.items.size == 4 }
        compose.onNodeWithText("Стр. 1 из 1 | 4").assertIsDisplayed()
        compose.onNodeWithText("Нурланов Ерлан").assertIsDisplayed()

        compose.onNodeWithText("Смирнова Ольга Петровна").performClick()
        compose.waitUntil(5_000) { vm.state.value.selectedMeter?.wcode == 70021 }
        compose.onNodeWithText("88").assertIsDisplayed()
        compose.onNodeWithText("Смирнова Ольга Петровна").performTouchInput { doubleClick() }
        // The meter list below shows the selected subscriber's meter; a double click opens its card.
        compose.onAllNodesWithText("№ СХВ-15 № 220031")[1].performTouchInput { doubleClick() }

        compose.onNodeWithContentDescription("Быстрый поиск").performClick()
        compose.onNode(hasSetTextAction() and hasText("Поиск: ФИО")).performTextInput("Нурл")
        compose.waitUntil(5_000) { vm.state.value.items.size == 1 }
        compose.onNodeWithText("Нурланов Ерлан").assertIsDisplayed()

        compose.onNodeWithText("Неудачные").performClick()
        compose.onNodeWithText("Отклонённые (0)").assertIsDisplayed()
        assertEquals(listOf("card_abon/10002", "card_wcount/70021"), opened)
    }
}
