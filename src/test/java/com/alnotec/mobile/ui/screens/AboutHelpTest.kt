/*
 * Renders the about screen, the help list and one help article on their own, and checks each by
 * its visible text. The help list is checked only through its onOpen callback, which receives the
 * route of the tapped article. The article screen gets a SettingsRepositoryImpl on the Robolectric
 * application context.
 */
package com.alnotec.mobile.ui.screens

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.ui.screens.about.AboutScreen
import com.alnotec.mobile.ui.screens.help.HelpArticleScreen
import com.alnotec.mobile.ui.screens.help.HelpScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** About shows the version and changes; help lists articles and opens one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AboutHelpTest {
    /**
     * screenRule returns the compose rule paired with the RuleChain that registers the host
     * activity. Only the chain is annotated as a rule, so the compose rule runs inside it.
     */
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @Test
    fun aboutShowsVersionAndChanges() {
        compose.setContent { AboutScreen(onBack = {}) }
        compose.onNodeWithText("версия 5.5.0 (сборка 17)").assertIsDisplayed()
        compose.onNodeWithText("Версия 5.4.0").assertIsDisplayed()
        compose.onNodeWithText("Новый показатель «Нет водомеров» — абоненты без приборов учёта.").assertIsDisplayed()
    }

    @Test
    fun helpListsArticlesAndOpensOne() {
        var opened = ""
        compose.setContent { HelpScreen(onBack = {}, onOpen = { opened = it }) }
        compose.onNodeWithText("Вход и регистрация").performClick()
        // The callback gets the whole route with its prefix, while HelpArticleScreen below is
        // given only the slug.
        assertEquals("help/01-login", opened)
    }

    @Test
    fun helpArticleShowsItsText() {
        val repo = SettingsRepositoryImpl(ApplicationProvider.getApplicationContext())
        compose.setContent { HelpArticleScreen("07-dashboard", onBack = {}, settingsRepository = repo) }
        compose.onNodeWithText("Показатели").assertIsDisplayed()
        compose.onNodeWithText("с готовым фильтром", substring = true).assertIsDisplayed()
    }
}
