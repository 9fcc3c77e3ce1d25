package com.alnotec.mobile

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.ui.screens.awaitMain
import kotlinx.coroutines.runBlocking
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

/** J1 start, J5 onboarding, J11 first open of Население, J4 PIN, J6 log out and J26 clean local data: the app as its manifest starts it (SprnApp, MainActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: SprnApp get() = ApplicationProvider.getApplicationContext()
    private val stand by lazy { StandIn(context) }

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
        awaitMain(20_000) {
            compose.mainClock.advanceTimeBy(100)
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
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

            // J11: the first open of Население, on an empty table, shows no error.
            compose.onNodeWithText("Население").performClick()
            await("Стр.")
            repeat(30) {
                compose.mainClock.advanceTimeBy(100)
                assertTrue(compose.onAllNodesWithText("Ошибка", substring = true).fetchSemanticsNodes().isEmpty())
            }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            await("Журнал")

            // J26 clean local data: the drawer's action, confirmed, empties the local database.
            val reasons = GlobalContext.get().get<SprnDatabase>().reasonDao()
            runBlocking { reasons.insertAll(listOf(ReasonEntity(1, "Нет доступа"))) }
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[0].performClick()
            compose.onNodeWithText("Очистить локальные данные").performClick()
            compose.onNodeWithText("Очистить").performClick()
            awaitMain(20_000) { runBlocking { reasons.getAll() }.isEmpty() }

            // The overflow menu: log out, confirmed, leads back to login.
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1].performClick()
            // The drawer holds the same action; the overflow's item lies in its popup, after it.
            compose.onAllNodesWithText("Выйти из учётной записи")[1].performClick()
            compose.onNodeWithText("Выйти").performClick()
            await("Вход в систему")
            scenario.onActivity { assertNull(runBlocking { it.authRepository.value.getUserInfo() }) }
        }

        // With a PIN set, the next start asks for it first; onboarding is not shown again.
        runBlocking {
            SettingsRepositoryImpl(context).apply {
                setPinCode("2580")
                setPinEnabled(true)
            }
        }
        launch().use {
            await("Введите PIN-код")
            listOf("2", "5", "8", "1").forEach { compose.onNodeWithText(it).performClick() }
            await("Неверный PIN-код")
            listOf("2", "5", "8", "0").forEach { compose.onNodeWithText(it).performClick() }
            await("Вход в систему")
        }
    }
}
