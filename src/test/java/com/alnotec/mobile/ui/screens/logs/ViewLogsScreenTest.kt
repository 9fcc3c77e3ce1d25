/*
 * Checks the logs screen with its real view model and a SyncRepositoryImpl built on WorkerRig's
 * API and database. Log lines are written through AppLogger before the screen opens. The test
 * checks, in order: the tabs for the action, error and background logs; the line limit; sending
 * the logs to the server; and clearing the action log. Main is swapped to Unconfined for the run
 * and restored in a finally block, so a failure still restores it.
 */
package com.alnotec.mobile.ui.screens.logs

import com.alnotec.mobile.ui.screens.withHostActivity
import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.repository.SyncRepositoryImpl
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.WorkerRig
import com.alnotec.mobile.util.WorkerRig.Companion.entryNames
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The logs screen with its real view model; the logs go to the stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
// No screen-size qualifier: with one, a text field in a dialog never lets compose idle (robolectric#8460).
@Config(application = Application::class)
class ViewLogsScreenTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withHostActivity(compose)

    @Test
    fun tabsLimitSendAndClear() = WorkerRig().use { rig ->
        // The view model's send runs on Main; unconfined, it goes on with the stand-in's answer.
        Dispatchers.setMain(Dispatchers.Unconfined)
        try {
            sendFromTheScreen(rig)
        } finally {
            Dispatchers.resetMain()
        }
    }

    private fun sendFromTheScreen(rig: WorkerRig) {
        val context = rig.context
        // Sixty lines are more than the limit of 50 applied later, so a list of exactly 50 proves
        // the limit cut it.
        repeat(60) { AppLogger.info("Действие $it", "Тест") }
        AppLogger.error("Сбой", "Тест")
        AppLogger.info("Фоновая строка", "Авто-синх")
        // SyncRepositoryImpl talks to the rig's server API, so the send below really uploads a
        // file.
        val vm = ViewLogsViewModel(context, SyncRepositoryImpl(context, rig.fixture.stand.api, rig.database, rig.database.proverkaDao()), rig.auth)
        compose.setContent { ViewLogsScreen({}, vm) }

        // Newest lines first, each file on its tab.
        compose.waitUntil(10_000) { vm.actionLogFlow.value.isNotEmpty() }
        // The last line written, number 59, comes first, which shows the order is newest first.
        assertTrue(vm.actionLogFlow.value.first().endsWith("[Тест] Действие 59"))
        compose.onNodeWithText("Ошибки").performClick()
        compose.onNodeWithText("Сбой", substring = true).assertExists()
        compose.onNodeWithText("Фон").performClick()
        compose.onNodeWithText("[Авто-синх] Фоновая строка", substring = true).assertExists()
        compose.onNodeWithText("Действия").performClick()

        // The line limit: below the range it becomes 50.
        compose.onNodeWithContentDescription("Лимит строк").performClick()
        // 10 lies below the accepted range, so the view model stores 50 instead.
        compose.onNode(hasSetTextAction()).performTextReplacement("10")
        compose.onNodeWithText("Применить").performClick()
        // The size reaches 50 only after the limit is applied to the 60-plus stored lines.
        compose.waitUntil(10_000) { vm.actionLogFlow.value.size == 50 }
        compose.onNodeWithText("Лимит: 50").assertExists()
        compose.onNodeWithText("50 строк").assertExists()

        compose.onNodeWithContentDescription("Отправить логи").performClick()
        compose.waitUntil(10_000) { vm.sendLogsFlow.value is SendLogsState.Done }
        assertEquals(SendLogsState.Done("Логи отправлены", isError = false), vm.sendLogsFlow.value)
        // The server side stores uploads under a folder named after the user code.
        val uploads = rig.fixture.stand.store.resolve("uploads/0101").toFile()
        // single() fails if no log archive or more than one was uploaded.
        val sent = uploads.listFiles()!!.single { it.name.startsWith("0101_logs_") }
        // entryNames lists the names inside the uploaded archive, which must hold all three log
        // files.
        assertTrue(entryNames(sent).containsAll(listOf(AppLogger.ACTION_LOG, AppLogger.ERROR_LOG, AppLogger.BG_ACTION_LOG)))

        compose.onNodeWithContentDescription("Очистить логи").performClick()
        compose.waitUntil(10_000) { vm.actionLogFlow.value.isEmpty() }
        compose.onNodeWithText("Лог пуст").assertExists()
        // The action log on disk holds no bytes. File.length also gives 0 when the file does not
        // exist.
        assertEquals(0L, File(context.getExternalFilesDir("logs"), AppLogger.ACTION_LOG).length())
    }
}
