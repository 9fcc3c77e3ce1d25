package com.alnotec.mobile.ui.components

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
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

    private val activities = mutableListOf<ActivityController<ComponentActivity>>()

    private fun show(content: @Composable () -> Unit) {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activities += controller
        controller.get().setContent(content = content)
    }

    @After
    fun closeActivities() = activities.forEach { it.pause().stop().destroy() }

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
        compose.onNodeWithText("Отмена").performClick()
        assertEquals(listOf("confirm", "dismiss"), calls)
    }

    @Test
    fun searchBarReportsTextAndClearsIt() {
        var cleared = 0
        var searched = 0
        show {
            var text by remember { mutableStateOf("") }
            SearchBar(text, { text = it }, { cleared++ }, { searched++ })
            Text2(text)
        }
        compose.onNodeWithText("Поиск...").performTextInput("Ленина")
        compose.onNodeWithText("value=Ленина").assertExists()
        compose.onNodeWithText("Ленина").performImeAction()
        compose.onNodeWithContentDescription("Очистить").performClick()
        compose.onNodeWithText("value=").assertExists()
        assertEquals(1, cleared)
        assertEquals(1, searched)
    }

    @Test
    fun snackbarDismissesItselfAfterItsDuration() {
        var dismissed = 0
        compose.mainClock.autoAdvance = false
        show {
            var visible by remember { mutableStateOf(true) }
            SprnSnackbar("Сохранено", SnackbarType.SUCCESS, visible, 2000L, { dismissed++; visible = false })
        }
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText("Сохранено").assertExists()
        assertEquals(0, dismissed)
        compose.mainClock.advanceTimeBy(1500)
        assertEquals(1, dismissed)
    }

    @Composable
    private fun Text2(text: String) = androidx.compose.material3.Text("value=$text")
}
