package com.alnotec.mobile

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.ReasonEntity
import com.alnotec.mobile.data.remote.StandIn
import com.alnotec.mobile.domain.repository.NaselRepository
import com.alnotec.mobile.ui.screens.awaitMain
import com.alnotec.mobile.ui.screens.awaitText
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Start, onboarding, first open of Население, PIN, log out, clean local data and repair readings: the app as its manifest starts it (SprnApp, MainActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: SprnApp get() = ApplicationProvider.getApplicationContext()
    private val stand by lazy { StandIn(context) }
    private val nasel get() = GlobalContext.get().get<NaselRepository>()

    @After
    fun close() {
        stand.close()
        stopKoin()
    }

    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(context)

    private fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also {
        // The animated splash hands over after about 2.5 s.
        compose.mainClock.advanceTimeBy(4_000)
    }

    private fun await(text: String) = try {
        compose.awaitText(text)
    } catch (e: IllegalStateException) {
        println(compose.onRoot(useUnmergedTree = true).printToString())
        throw e
    }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    @Test
    fun startsThroughOnboardingAndLoginToTheMenuLogsOutAndLocksWithThePin() {
        stand.serverUrl
        launch().use { scenario ->
            await("Пропустить")
            compose.onNodeWithText("Пропустить").performClick()
            await("Вход в систему")
            type("Код контролера", "0101")
            type("Пароль", "1111")
            compose.onNodeWithText("Войти").performScrollTo().performClick()
            await("Журнал")

            // The first open of Население, on an empty table, shows no error.
            compose.onNodeWithText("Население").performClick()
            await("Стр.")
            repeat(30) {
                compose.mainClock.advanceTimeBy(100)
                assertTrue(compose.onAllNodesWithText("Ошибка", substring = true).fetchSemanticsNodes().isEmpty())
            }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            await("Журнал")

            // Clean local data: the drawer's action, confirmed, empties the local database.
            val reasons = GlobalContext.get().get<SprnDatabase>().reasonDao()
            runBlocking { reasons.insertAll(listOf(ReasonEntity(1, "Нет доступа"))) }
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[0].performClick()
            compose.onNodeWithText("Очистить локальные данные").performClick()
            compose.onNodeWithText("Очистить").performClick()
            awaitMain(20_000) { runBlocking { reasons.getAll() }.isEmpty() }

            // Repair readings and PIN in Settings: readings are to be repaired from the journal at start, and a PIN set now
            // asks first at the next start, not over Settings at once.
            compose.onNodeWithText("Настройки").performScrollTo().performClick()
            await(runBlocking { stand.serverUrl.first() })
            compose.onNodeWithText("Резервы и надёжность").performScrollTo().performClick()
            // The section's switches stand side by side; this one is its last.
            compose.onAllNodes(isToggleable() and hasAnySibling(hasText("Исправлять показания по журналу"))).onLast().performScrollTo().performClick()
            compose.onNodeWithText("Appliquer").performClick()
            await("Настройки применены")
            compose.onNodeWithText("Безопасность").performSemanticsAction(SemanticsActions.OnClick)
            compose.onNode(isToggleable() and hasAnySibling(hasText("PIN-код при запуске"))).performSemanticsAction(SemanticsActions.OnClick)
            // A text field in a dialog keeps compose from going idle: the dialog's frames go by hand, then the looper lays it out.
            compose.mainClock.autoAdvance = false
            repeat(4) { compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            type("4 цифры", "2580")
            compose.onNodeWithText("Применить").performClick()
            compose.mainClock.autoAdvance = true
            awaitMain { var enabled = false; scenario.onActivity { enabled = it.viewModel.value.uiState.value.pinEnabled }; enabled }
            compose.waitForIdle()
            compose.onNodeWithText("Введите PIN-код").assertDoesNotExist()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            await("Журнал")
            // A reading entered, then lost locally; its journal event stays.
            runBlocking {
                nasel.syncPopulation("0101") { _, _ -> }
                nasel.saveReading(70011, 350, "0101")
                GlobalContext.get().get<SprnDatabase>().openHelper.writableDatabase.execSQL("UPDATE tblPokaz SET new_currcount = -1 WHERE wcode = 70011")
            }

            // The overflow menu: log out, confirmed, leads back to login.
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1].performClick()
            // The drawer holds the same action; the overflow's item lies in its popup, after it.
            compose.onAllNodesWithText("Выйти из учётной записи")[1].performClick()
            compose.onNodeWithText("Выйти").performClick()
            await("Вход в систему")
            scenario.onActivity { assertNull(runBlocking { it.authRepository.value.getUserInfo() }) }
        }

        // The next start repairs the reading from the journal and asks for the PIN first; onboarding is not shown again.
        launch().use {
            await("Введите PIN-код")
            awaitMain { runBlocking { nasel.pokazById(listOf(70011)) }.getValue(70011).newCurrcount == 350 }
            listOf("2", "5", "8", "1").forEach { compose.onNodeWithText(it).performClick() }
            await("Неверный PIN-код")
            listOf("2", "5", "8", "0").forEach { compose.onNodeWithText(it).performClick() }
            await("Вход в систему")
        }
    }
}
