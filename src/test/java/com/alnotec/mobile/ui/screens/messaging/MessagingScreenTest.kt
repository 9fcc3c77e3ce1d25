/*
 * Checks the messaging screen. The first test seeds a section, a template, a contact and a history
 * row with raw SQL, then hosts the screen and the add-contact screen in one NavHost sharing one
 * view model. A tap on a contact must start a WhatsApp link and a long press an SMS intent, both
 * checked through Robolectric's record of started activities. A contact is added, the tabs are
 * checked, and a contact is deleted, with the table contents compared after each change. The
 * second test repeats adding, opening and deleting from the real menu.
 */
package com.alnotec.mobile.ui.screens.messaging

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.navigation.ContactSelectHandler
import com.alnotec.mobile.SprnApp
import com.alnotec.mobile.data.local.entity.SectionEntity
import com.alnotec.mobile.data.repository.AuthRepositoryImpl
import com.alnotec.mobile.data.repository.MessagingRepositoryImpl
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.ui.screens.awaitMain
import com.alnotec.mobile.ui.screens.awaitText
import com.alnotec.mobile.ui.screens.fromMenu
import com.alnotec.mobile.ui.screens.screenRule
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Templates, contacts and history of the signed-in user are listed; a contact is added and
 * deleted; a tap starts WhatsApp, a long press the SMS composer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class MessagingScreenTest {
    /**
     * Only the second element of the pair is registered with JUnit; the compose rule comes from
     * the first.
     */
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @Test
    fun listsAddSendAndDelete() = RepoFixture().use { f ->
        runBlocking { f.db.sectionDao().insert(SectionEntity("0101", chiefname = "petrov", psw = "1111")) }
        // The messaging tables are filled with raw SQL through the open helper rather than through
        // the DAO.
        f.db.openHelper.writableDatabase.apply {
            execSQL("INSERT INTO tblCMSG_Templates (login, title, context) VALUES ('petrov', 'Долг', 'Просим погасить долг')")
            execSQL("INSERT INTO tblCMSG_Contacts (login, conscode, nname, adres, mobile, email) VALUES ('petrov', 10001, 'Иванов Иван', 'Абая 1', '77011234567', '')")
            execSQL("INSERT INTO tblCMSG_History (conscode, nname, adres, context, type_sending, mobile, email) VALUES (10001, 'Иванов Иван', 'Абая 1', 'Показания приняты', 'WhatsApp', '77011234567', '')")
        }
        val auth = AuthRepositoryImpl(f.stand.authApi, f.db.sectionDao(), f.stand.tokenStore, f.context)
        val vm = MessagingViewModel(MessagingRepositoryImpl(f.db.messagingDao()), auth)
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "messaging") {
                composable("messaging") { MessagingScreen({ nav.popBackStack() }, { nav.navigate("add_contact") }, vm) }
                // The add-contact screen gets the login from the view model's state and shares the
                // same view model, so a saved contact shows on the list at once.
                composable("add_contact") { AddContactScreen(vm.uiState.value.login, ContactSelectHandler(vm, nav)) { nav.popBackStack() } }
            }
        }
        // Loading goes through the auth repository and the database, so the wait is up to 20
        // seconds.
        awaitMain(20_000) { vm.uiState.value.contacts.size == 1 }
        // The stored number 77011234567 is shown formatted as +7 (701) 123-45-67.
        compose.onNodeWithText("+7 (701) 123-45-67").assertIsDisplayed()

        val shadowApp = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        compose.onNodeWithText("Иванов Иван").performClick()
        // nextStartedActivity removes the intent it returns, so the next call yields the intent of
        // the long press.
        val whatsApp = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://wa.me/77011234567", whatsApp.action to whatsApp.dataString)
        compose.onNodeWithText("Иванов Иван").performTouchInput { longClick() }
        val sms = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "smsto:77011234567", sms.action to sms.dataString)

        // The label sits inside a merged clickable node, so it is only found in the unmerged tree.
        compose.onNodeWithText("New Contact", useUnmergedTree = true).performClick()
        compose.onNode(hasSetTextAction() and hasText("Лицевой счёт")).performTextInput("10002")
        compose.onNode(hasSetTextAction() and hasText("ФИО")).performTextInput("Смирнова Ольга")
        compose.onNode(hasSetTextAction() and hasText("Мобильный")).performTextInput("77017654321")
        compose.onNodeWithText("Сохранить").performClick()
        awaitMain { vm.uiState.value.contacts.size == 2 }
        compose.onNodeWithText("Смирнова Ольга").assertIsDisplayed()
        // The new contact is stored under the signed-in login, not under an empty one.
        assertEquals(listOf("petrov"), f.column("SELECT login FROM tblCMSG_Contacts WHERE conscode = 10002"))

        compose.onNodeWithText("Templates").performClick()
        compose.onNodeWithText("Просим погасить долг").assertIsDisplayed()
        compose.onNodeWithText("History").performClick()
        compose.onNodeWithText("Иванов Иван — WhatsApp").assertIsDisplayed()

        compose.onNodeWithText("Contacts").performClick()
        compose.onNodeWithText("Смирнова Ольга").assertIsDisplayed()
        // Иванов comes first (the list is sorted by name).
        compose.onAllNodesWithContentDescription("Удалить контакт")[0].performClick()
        awaitMain { vm.uiState.value.contacts.size == 1 }
        // The column helper returns text, so the remaining conscode reads as "10002".
        assertEquals(listOf("10002"), f.column("SELECT conscode FROM tblCMSG_Contacts"))
        // The view model's collectors end before the database closes.
        vm.viewModelScope.cancel()
    }

    /** From the menu, a contact added is listed, opens WhatsApp and is deleted. */
    @Test
    @Config(application = SprnApp::class)
    fun contactAddedFromTheMenuIsListed() = compose.fromMenu {
        // The messaging item may lie below the visible part of the menu, so it is scrolled into
        // view first.
        compose.onNodeWithText("Сообщения").performScrollTo().performClick()
        compose.awaitText("Contacts")
        compose.onNodeWithText("New Contact", useUnmergedTree = true).performClick()
        compose.onNode(hasSetTextAction() and hasText("ФИО")).performTextInput("Смирнова Ольга")
        compose.onNode(hasSetTextAction() and hasText("Мобильный")).performTextInput("77017654321")
        compose.onNodeWithText("Сохранить").performClick()
        compose.awaitText("Смирнова Ольга")
        compose.onNodeWithText("Смирнова Ольга").performClick()
        // The WhatsApp link is built from the mobile number entered above.
        assertEquals("https://wa.me/77017654321", shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.dataString)
        compose.onNodeWithContentDescription("Удалить контакт").performClick()
        // Deletion updates the list asynchronously, so the test waits until the name is gone.
        awaitMain { compose.onAllNodesWithText("Смирнова Ольга").fetchSemanticsNodes().isEmpty() }
    }
}
