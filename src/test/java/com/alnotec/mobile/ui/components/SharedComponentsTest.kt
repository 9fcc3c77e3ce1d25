/*
 * Renders the shared Compose components in bare ComponentActivity instances and drives them
 * through an empty compose rule. The components are the confirm dialog, the search bar, the
 * snackbar timeout, and the send precheck and progress dialogs. show creates and starts one
 * activity per call and records its controller; the @After step disposes each composition and then
 * destroys its activity. Callbacks append to local lists or counters, so tests can assert both
 * which callbacks fired and in what order.
 */
package com.alnotec.mobile.ui.components

import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.alnotec.mobile.domain.model.SendEvent
import com.alnotec.mobile.domain.model.SendEventKind
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.model.SendProgress
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedComponentsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Holds every activity that show has started, so closeActivities can tear each one down.
     */
    private val activities = mutableListOf<ActivityController<ComponentActivity>>()

    private fun show(content: @Composable () -> Unit) {
        // setup takes the activity through create, start and resume, so the content is on screen
        // as soon as setContent returns.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activities += controller
        controller.get().setContent(content = content)
    }

    // Robolectric leaves the views attached on destroy, so the compositions are disposed here;
    // one left running would keep the next test's Compose from getting idle.
    @After
    fun closeActivities() = activities.forEach {
        (it.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).disposeComposition()
        it.pause().stop().destroy()
    }

    @Test
    fun confirmDialogCallsConfirmOrDismiss() {
        val calls = mutableListOf<String>()
        show {
            ConfirmDialog(
                title = "Обновление",
                message = "Загрузить данные?",
                onConfirm = { calls += "confirm" },
                onDismiss = { calls += "dismiss" },
                confirmText = "Да",
            )
        }
        compose.onNodeWithText("Загрузить данные?").assertExists()
        compose.onNodeWithText("Да").performClick()
        // The dialog is shown unconditionally, so it is still present after the first click and
        // the second button can be pressed.
        compose.onNodeWithText("Отмена").performClick()
        assertEquals(listOf("confirm", "dismiss"), calls)
    }

    @Test
    fun searchBarReportsTextAndClearsIt() {
        var clearedWith: String? = null
        var searched = 0
        show {
            var text by remember { mutableStateOf("") }
            SearchBar(text, { text = it }, { clearedWith = text }, { searched++ })
            // Mirrors the current state, so the test can see what value the clear action and
            // onValueChange leave behind.
            Text2(text)
        }
        compose.onNodeWithText("Поиск...").performTextInput("Ленина")
        compose.onNodeWithText("value=Ленина").assertExists()
        compose.onNodeWithText("Ленина").performImeAction()
        compose.onNodeWithContentDescription("Очистить").performClick()
        compose.onNodeWithText("value=").assertExists()
        // The screen's clear action runs before the text is emptied.
        assertEquals("Ленина", clearedWith)
        assertEquals(1, searched)
    }

    @Test
    fun snackbarDismissesItselfAfterItsDuration() {
        var dismissed = 0
        // With autoAdvance off, the clock moves only through advanceTimeBy. The 2000 ms duration
        // is therefore checked at 1000 ms, where the snackbar must still show, and at 2500 ms,
        // after it has expired.
        compose.mainClock.autoAdvance = false
        show {
            var visible by remember { mutableStateOf(true) }
            SprnSnackbar("Сохранено", SnackbarType.SUCCESS, visible, 2000L, { dismissed++; visible = false })
        }
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText("Сохранено").assertExists()
        assertEquals(0, dismissed)
        compose.mainClock.advanceTimeBy(1500)
        // By 2500 ms the duration has passed and onDismiss has run exactly once.
        assertEquals(1, dismissed)
    }

    @Test
    fun sendDialogsOfferTheActionsTheirStateAllows() {
        val calls = mutableListOf<String>()
        // These flags live outside the composition, so callbacks can remove a dialog and the test
        // can change the progress value.
        var precheckOpen by mutableStateOf(true)
        show {
            if (precheckOpen) {
                // With ready = 0 there is nothing to send, so the send button is disabled and only
                // cancel, which closes the dialog, can be pressed.
                sendPrecheckDialog(SendPrecheck(ready = 0, readingsWithoutPhoto = 2), { calls += "send" },
                    { calls += "close"; precheckOpen = false }, true)
            }
        }
        compose.onNodeWithText("По текущему фильтру нечего отправлять.").assertExists()
        compose.onNodeWithText("Отправить").assertIsNotEnabled()
        compose.onNodeWithText("Отмена").performClick()

        var progress by mutableStateOf(
            SendProgress(isRunning = true, title = "Отправка", progress = 0.5f, startedAt = System.currentTimeMillis(),
                sentCount = 5, totalReady = 10, events = listOf(SendEvent(0L, SendEventKind.ERROR, "Пачка 1 отклонена")))
        )
        var progressOpen by mutableStateOf(true)
        // A second activity hosts the progress dialog. The precheck dialog is already gone, so the
        // lookup for the cancel text finds only this dialog's button.
        show { if (progressOpen) sendProgressDialog(progress, { calls += "cancel" }, { calls += "dismiss"; progressOpen = false }) }
        compose.onNodeWithText("5 из 10").assertExists()
        // While isRunning is true the dialog offers cancel and no close button.
        compose.onNodeWithText("Закрыть").assertDoesNotExist()
        compose.onNodeWithText("Отмена").performScrollTo().performClick()

        // Ending the run with failedCount 1 switches the dialog to its summary. There the details
        // button shows the number of events and reveals the error text when clicked.
        progress = progress.copy(isRunning = false, finishedOk = false, failedCount = 1)
        compose.onNodeWithText("ИТОГ").assertExists()
        compose.onNodeWithText("Подробнее (1)").performScrollTo().performClick()
        compose.onNodeWithText("Пачка 1 отклонена").assertExists()
        compose.onNodeWithText("Закрыть").performScrollTo().performClick()
        compose.onNodeWithText("ИТОГ").assertDoesNotExist()
        // Cancel during the run was reported but did not close the dialog; only the close button
        // on the summary fired dismiss.
        assertEquals(listOf("close", "cancel", "dismiss"), calls)
    }

    /**
     * Prefixes the value with value=, so assertions match this node and not the search field,
     * which holds the bare text.
     */
    @Composable
    private fun Text2(text: String) = androidx.compose.material3.Text("value=$text")
}
