package com.alnotec.mobile.util

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.local.entity.PokazJournalEntity
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.ui.screens.menu.mainMenuJournalSyncEffect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JournalSyncWorkerTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()
    @get:Rule val rules = WorkerRig.withActivity({ context }, compose)

    @Test
    fun theMenuScheduleSendsTheJournalAndMarksItSynced() {
        WorkerRig(context) { module { single { database.pokazJournalDao() }; single<SprnApi> { standIn.api } } }.use { rig ->
            val dao = rig.database.pokazJournalDao()
            runBlocking {
                dao.insert(PokazJournalEntity(fsbdvcode = "0101", conscode = 10001, wcode = 70011, eventType = "reading", currcount = 350, photoName = "/x/SPRN/Nasel/70011_05_06_25.jpg_", eventTime = 1L))
                dao.insert(PokazJournalEntity(fsbdvcode = "0101", conscode = 10001, wcode = 70012, eventType = "reading", currcount = 520, eventTime = 2L))
            }
            compose.setContent { mainMenuJournalSyncEffect(context, mutableStateOf(true)) }
            compose.waitForIdle()
            rig.drive("pokaz_journal_sync")

            val journal = WorkerRig.waitFor { rig.serverState().getAsJsonArray("journal").takeIf { it.size() == 2 } }
            assertEquals("70011_05_06_25.jpg_", journal[0].asJsonObject["photo"].asString)
            assertEquals(0, WorkerRig.waitFor { runBlocking { dao.sent().first() }.takeIf { it == 0 } })
        }
    }
}
