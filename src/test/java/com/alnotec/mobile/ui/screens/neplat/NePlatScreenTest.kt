/*
 * Compose tests of the debtors screen, NePlatScreen. Each test wires NePlatViewModel to a
 * NePlatKvitRepositoryImpl built over the fixture's server api and the tblNePlatKvit DAO. The
 * screen starts loading on its own once composed for the code it is given. The tests poll the
 * semantics tree through shown and read rows through f.column; awaitMain is used where a check
 * depends on a database write. The value of f.stand.attempts is read before and after a step to
 * show whether that step reached the server.
 */
package com.alnotec.mobile.ui.screens.neplat

import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.alnotec.mobile.data.repository.NePlatKvitRepositoryImpl
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.ui.screens.awaitMain
import com.alnotec.mobile.ui.screens.screenRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The debtors of subdivision 0101 load from the server, a search by street narrows them, a
 * card shows its receipt details, and a debtor is marked paid and gets a note.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class NePlatScreenTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @Test
    fun loadSearchCardStateAndNote(): Unit = RepoFixture().use { f ->
        val viewModel = NePlatViewModel(NePlatKvitRepositoryImpl(f.stand.api, f.db.nePlatKvitDao()), f.settings)
        compose.setContent { NePlatScreen("0101", {}, {}, viewModel) }
        // The list has loaded once a label in the form conscode · name appears.
        compose.waitUntil(10_000) { shown("10001 · Иванов Иван Иванович") }
        compose.onNodeWithText("10003 · Нурланов Ерлан").assertIsDisplayed()

        // Only the search field is editable at this point. Typing a street hides debtors at other
        // addresses.
        compose.onNode(hasSetTextAction()).performTextInput("Гагарина")
        compose.waitUntil(5_000) { !shown("10001 · Иванов Иван Иванович") }
        // With only one card left, exactly one details toggle exists; onNodeWithText would fail if
        // there were more.
        compose.onNodeWithText("Показать детали").performClick()
        compose.onNodeWithText("Детализация (все поля Delphi)").assertIsDisplayed()
        compose.onNodeWithText("4386 тг").assertIsDisplayed()
        compose.onNodeWithText("Скрыть детали").performClick()

        // Marking the card paid writes state_row 2 for conscode 10003; awaitMain waits for that
        // write to reach the database.
        compose.onNodeWithText("Оплачен").performClick()
        awaitMain { f.column("SELECT state_row FROM tblNePlatKvit WHERE conscode = 10003") == listOf("2") }
        compose.onNodeWithText("10003 · Нурланов Ерлан").performClick()
        // Opening the card adds a second editable field, the note; index 0 is still the search
        // field.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Обещал оплатить")
        compose.onNodeWithText("Сохранить").performClick()
        awaitMain { f.column("SELECT notes FROM tblNePlatKvit WHERE conscode = 10003") == listOf("Обещал оплатить") }
        // Saving closes the note editor and leaves only the search field editable.
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("Обещал оплатить").assertIsDisplayed()

        // A search that matches nothing loads nothing from the server: the note and mark stay.
        val requests = f.stand.attempts.get()
        // Replacement swaps out the search text instead of appending to it.
        compose.onNode(hasSetTextAction()).performTextReplacement("Сейфуллина")
        compose.waitUntil(5_000) { shown("Нет данных") }
        compose.onNode(hasSetTextAction()).performTextReplacement("Гагарина")
        compose.waitUntil(5_000) { shown("Обещал оплатить") }
        // The request count is unchanged, so both searches were answered from the local table,
        // which is why the mark and the note survive.
        assertEquals(requests, f.stand.attempts.get())
        assertEquals(listOf("2"), f.column("SELECT state_row FROM tblNePlatKvit WHERE conscode = 10003"))
    }

    /** A failed download is reported on the screen and leaves the list empty. */
    @Test
    fun failedDownloadShowsItsError(): Unit = RepoFixture().use { f ->
        f.stand.server.stop()
        // The server stops before the view model exists, so the very first load fails.
        val viewModel = NePlatViewModel(NePlatKvitRepositoryImpl(f.stand.api, f.db.nePlatKvitDao()), f.settings)
        compose.setContent { NePlatScreen("0101", {}, {}, viewModel) }
        // The match is a substring match, because the error text carries more after this prefix.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Ошибка синхронизации", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Нет данных").assertIsDisplayed()
    }

    /** A subdivision without debtors on the server is asked once, not again after each empty load. */
    @Test
    fun emptyServerListIsAskedOnce(): Unit = RepoFixture().use { f ->
        val viewModel = NePlatViewModel(NePlatKvitRepositoryImpl(f.stand.api, f.db.nePlatKvitDao()), f.settings)
        // Subdivision 0102 has no debtors on the server, so the load ends with zero rows.
        compose.setContent { NePlatScreen("0102", {}, {}, viewModel) }
        compose.waitUntil(10_000) { shown("Загружено: 0") }
        val requests = f.stand.attempts.get()
        // The wait is expected to run out. runCatching lets the test go on to the assertion
        // whether or not a further request arrived within two seconds.
        runCatching { awaitMain(2_000) { f.stand.attempts.get() > requests } }
        assertEquals(requests, f.stand.attempts.get())
    }

    /**
     * Returns a Boolean and never throws when nothing matches, which makes it fit for waitUntil
     * conditions.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}
