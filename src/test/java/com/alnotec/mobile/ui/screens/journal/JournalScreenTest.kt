/*
 * Checks that a reading saved through the population repository is listed in the journal as not
 * sent. The test then runs the journal sync worker through WorkerRig and checks that the server
 * received the reading and the screen shows it as sent. The menu's sync effect is composed next to
 * the journal screen. Expanding the entry shows who took the reading.
 */
package com.alnotec.mobile.ui.screens.journal

import com.alnotec.mobile.ui.screens.withHostActivity
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.ui.screens.menu.mainMenuJournalSyncEffect
import com.alnotec.mobile.util.WorkerRig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A reading saved on the population list shows in the journal as not sent; the scheduled
 * journal sync sends it to the server and the journal then shows it sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class JournalScreenTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()
    /**
     * withHostActivity wraps the compose rule, and this wrapped rule is the only one registered.
     */
    @get:Rule val rules = withHostActivity(compose)

    @Test
    fun savedReadingIsListedThenSynced(): Unit = WorkerRig().use { rig ->
        runBlocking {
            rig.fixture.nasel.syncPopulation("0101") { _, _ -> }
            // 350 is saved for meter 70011 under controller 0101. Both values reappear in the
            // journal's texts below.
            rig.fixture.nasel.saveReading(70011, 350, "0101")
        }
        val viewModel = JournalViewModel(rig.database.pokazJournalDao(), rig.database.pokazDao(), rig.auth)
        compose.setContent {
            // The effect runs as it does in the main menu, with its state already true. rig.drive
            // below runs work by the name "pokaz_journal_sync".
            mainMenuJournalSyncEffect(context, remember { mutableStateOf(true) })
            JournalScreen({}, viewModel)
        }
        // The journal loads asynchronously, so the test waits for the entry before asserting on
        // it.
        compose.waitUntil(10_000) { shown("Показание: 350") }
        compose.onNodeWithText("Иванов Иван Иванович").assertExists()
        compose.onNodeWithText("Событий: 1, не отправлено: 1").assertExists()
        compose.onNodeWithText("Не отправлено").assertExists()

        // drive runs the named work synchronously inside the rig. The screen must then pick up the
        // changed sent flag from the database.
        rig.drive("pokaz_journal_sync")
        compose.waitUntil(10_000) { shown("Отправлено") }
        compose.onNodeWithText("Событий: 1, не отправлено: 0").assertExists()
        // single() also proves the server received exactly one journal entry.
        assertEquals(350, rig.serverState().getAsJsonArray("journal").single().asJsonObject["currcount"].asInt)

        // Tapping the entry shows its details, including the controller code.
        compose.onNodeWithText("Показание: 350").performClick()
        compose.onNodeWithText("Контролёр: 0101").assertExists()
    }

    /**
     * Unlike onNodeWithText, this helper does not throw when the text is absent, so it can be
     * polled inside waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}
