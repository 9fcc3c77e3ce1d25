package com.alnotec.mobile.ui.screens.svod

import android.app.Application
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.data.repository.SyncRepositoryImpl
import com.alnotec.mobile.ui.screens.awaitMain
import com.alnotec.mobile.ui.screens.screenRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The summary of subdivision 0101 loads from the server into the table, a row is selected,
 * a confirmed refresh asks the server again, and a tap on an OWM code hands that code on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class SvodScreenTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @Test
    fun loadSelectRefreshAndOpenOwm() = RepoFixture().use { f ->
        val viewModel = SvodViewModel(
            SyncRepositoryImpl(f.context, f.stand.api, f.db, f.db.proverkaDao()), f.db.proverkaDao(), f.db.pokazDao()
        )
        // owm records the code the screen passes to its OWM callback, the third argument.
        var owm = 0
        compose.setContent { SvodScreen("0101", {}, { owm = it }, {}, viewModel) }
        // An address from the loaded data appearing means the rows reached the table; the wait
        // times out after 10 s.
        compose.waitUntil(10_000) { shown("ул. Абая, д.12") }
        compose.onNodeWithText("Записей: 2").assertExists()
        // The same two records are stored in tblProverka, with whcodes 501 and 502.
        assertEquals(listOf("501", "502"), f.column("SELECT whcode FROM tblProverka ORDER BY whcode"))

        compose.onNodeWithText("ул. Гагарина, д.7").performClick()
        compose.onNodeWithText("Строка: 2").assertExists()

        // The request count before refreshing; the refresh must raise it.
        val asked = f.stand.attempts.get()
        compose.onNodeWithContentDescription("Обновить данные с сервера").performClick()
        // The refresh only goes ahead after the confirmation dialog's ОК.
        compose.onNodeWithText("ОК").performClick()
        // Waits until the server was asked again and syncing has ended, so the tap below meets a
        // settled table.
        awaitMain { f.stand.attempts.get() > asked && !viewModel.uiState.value.isSyncing }

        compose.onNodeWithText("501").performClick()
        assertEquals(501, owm)
    }

    /** Local summary rows of the population's month are shown as they are; rows of an older month are reloaded. */
    @Test
    fun onlyStaleSummaryIsReloaded() = RepoFixture().use { f ->
        val sync = SyncRepositoryImpl(f.context, f.stand.api, f.db, f.db.proverkaDao())
        runBlocking {
            // The population sync comes first because summary rows are judged against its month;
            // getProverka then stores the current rows.
            f.nasel.syncPopulation("0101") { _, _ -> }
            sync.getProverka("0101")
        }
        // Each call builds a fresh view model and returns how many server requests its load made.
        fun load(): Int {
            val asked = f.stand.attempts.get()
            val viewModel = SvodViewModel(sync, f.db.proverkaDao(), f.db.pokazDao())
            viewModel.load("0101")
            awaitMain { viewModel.uiState.value.records.size == 2 && !viewModel.uiState.value.isSyncing }
            return f.stand.attempts.get() - asked
        }
        // Rows of the population's month are reused, so the load makes no request.
        assertEquals(0, load())
        // Moving every ddata back 40 days (40 × 86 400 000 ms) always lands in an earlier month,
        // so the next load asks the server exactly once.
        f.db.openHelper.writableDatabase.execSQL("UPDATE tblProverka SET ddata = ddata - 40 * 86400000")
        assertEquals(1, load())
    }

    /**
     * True once at least one node shows the text, so waitUntil can poll it.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}
