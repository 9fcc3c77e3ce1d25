/*
 * Drives the login and account-creation screens with real view models and use cases over
 * AuthRepositoryImpl. The repository is wired to a RepoFixture's auth API, section DAO, token
 * store and context. Text goes into fields found by their label, and waits poll view-model state
 * with awaitMain, because repository work finishes off the main thread. The login test walks
 * through an empty form, a pending device approval, a server error and a stay-logged login. It
 * then checks that a fresh view model logs in by itself.
 */
package com.alnotec.mobile.ui.screens

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.alnotec.mobile.data.repository.AuthRepositoryImpl
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.usecase.CreateAccountUseCase
import com.alnotec.mobile.domain.usecase.LoginUseCase
import com.alnotec.mobile.ui.screens.account.CreateAccountScreen
import com.alnotec.mobile.ui.screens.account.CreateAccountViewModel
import com.alnotec.mobile.ui.screens.login.LoginScreen
import com.alnotec.mobile.ui.screens.login.LoginViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Log in and register, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginRegisterTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    private val fixture = RepoFixture()
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh fixture and repository,
     * and close releases them afterwards.
     */
    private val auth = AuthRepositoryImpl(fixture.stand.authApi, fixture.db.sectionDao(), fixture.stand.tokenStore, fixture.context)

    @After
    fun close() = fixture.close()

    /**
     * Matches the editable node that carries the label text and replaces its whole content, so
     * typing into the same field again overwrites it.
     */
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    @Test
    fun loginErrorsDeviceApprovalAndStayLogged() {
        var reachedMenu = 0
        val vm = LoginViewModel(LoginUseCase(auth), auth)
        compose.setContent { LoginScreen({ reachedMenu++ }, {}, {}, vm) }
        // Loading is the only wait condition, so the checks after each click see the settled
        // state, whether error or success.
        val idle = { !vm.uiState.value.isLoading }

        compose.onNodeWithText("Войти").performScrollTo().performClick()
        // Asserted right after the click with no awaitMain, so this message has to appear without
        // waiting for background work.
        compose.onNodeWithText("Введите код контролера").assertExists()

        type("Код контролера", "0102")
        type("Пароль", "2222")
        compose.onNodeWithText("Войти").performScrollTo().performClick()
        awaitMain(condition = idle)
        compose.onNodeWithText("Проверить статус").performScrollTo().performClick()
        awaitMain(condition = idle)
        compose.onNodeWithText("Заявка ещё на рассмотрении", substring = true).assertExists()

        type("Код контролера", "0101")
        type("Пароль", "9999")
        compose.onNodeWithText("Войти").performScrollTo().performClick()
        awaitMain(condition = idle)
        compose.onNodeWithText("Сервер: ", substring = true).assertExists()
        // None of the failed attempts may have invoked the menu callback.
        assertEquals(0, reachedMenu)

        type("Пароль", "1111")
        compose.onNode(isToggleable() and hasAnySibling(hasText("Оставаться в системе"))).performScrollTo().performClick()
        compose.onNodeWithText("Войти").performScrollTo().performClick()
        awaitMain(condition = idle)
        // awaitMain only waits on view-model state; waitForIdle then lets compose finish its
        // pending work before the callback count is checked.
        compose.waitForIdle()
        assertEquals(1, reachedMenu)

        // Next start: stay-logged logs in by itself; with the server gone the password is checked locally.
        val next = LoginViewModel(LoginUseCase(auth), auth)
        // The new view model logs in by itself from stored state; the test waits for that before
        // changing the server URL.
        awaitMain { next.uiState.value.loggedInUser != null }
        runBlocking { fixture.settings.setServerUrl("http://127.0.0.1:9/") }
        next.onCodeChanged("0101")
        next.onPasswordChanged("1111")
        next.login()
        awaitMain { !next.uiState.value.isLoading && next.uiState.value.error == null }
        assertEquals("Петров А.С.", next.uiState.value.loggedInUser!!.chiefname)
    }

    @Test
    fun registerLoadsSubdivisionsAndCreatesTheAccount() {
        var done = false
        val vm = CreateAccountViewModel(CreateAccountUseCase(auth))
        compose.setContent { CreateAccountScreen({}, { done = true }, vm) }
        // Subdivisions load when the view model starts, so typing waits until the list is filled
        // and loading has ended.
        awaitMain { vm.state.value.subdivisions.isNotEmpty() && !vm.state.value.isLoading }

        type("Поиск подразделения", "Южн")
        // The search text already hides subdivisions that don't match it.
        compose.onNodeWithText("Участок №1", substring = true).assertDoesNotExist()
        compose.onNodeWithText("0104 — Участок №4 (Южный)").performClick()
        type("Логин", "Орлов П.П.")
        type("Пароль", "4444")
        compose.onNodeWithText("Создать учётную запись").performClick()
        awaitMain { vm.state.value.success }
        compose.onNodeWithText("Заявка принята", substring = true).assertExists()
        compose.onNodeWithText("OK").performClick()
        assertTrue(done)
    }
}
