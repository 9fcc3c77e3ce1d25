package com.alnotec.mobile.ui.screens.cards

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasTextExactly
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.ui.screens.screenRule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J20: the subscriber, meter, industrial meter and industrial subscriber cards show their rows from the database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class CardsTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @After
    fun koin() = stopKoin()

    @Test
    fun fourCardsShowTheirData() = RepoFixture().use { f ->
        runBlocking {
            f.nasel.syncPopulation("0101") { _, _ -> }
            f.prom.fetchFromServer("0101") {}
        }
        startKoin {
            modules(module {
                single<PokazDao> { f.db.pokazDao() }
                single<VedomostDao> { f.db.vedomostDao() }
                single<PromDao> { f.db.promDao() }
                single<PhotoRepository> { f.photos }
            })
        }
        var card by mutableIntStateOf(0)
        compose.setContent {
            when (card) {
                0 -> CardAbonScreen(10001, {}, {})
                1 -> CardWcountScreen(70011) {}
                2 -> CardPromWcountScreen(80011) {}
                else -> CardPromAbonScreen(900101) {}
            }
        }
        compose.waitUntil(5_000) { compose.onAllNodes(hasTextExactly("Иванов Иван Иванович")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("ЛС 10001").assertIsDisplayed()
        compose.onNodeWithText("№ СХВ-15 № 114456").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText("25 тг").performScrollTo().assertIsDisplayed()

        card = 1
        compose.waitUntil(5_000) { compose.onAllNodes(hasTextExactly("СГВ-15 № 114455")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Прибор учёта 70011").assertIsDisplayed()
        compose.onNodeWithText("Загрузить фото с сервера").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText("336").performScrollTo().assertIsDisplayed()

        card = 2
        compose.waitUntil(5_000) { compose.onAllNodes(hasTextExactly("ТОО «Хлебозавод»")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("ВСХНД-50 № 5512").performScrollTo().assertIsDisplayed()

        card = 3
        compose.waitUntil(5_000) { compose.onAllNodes(hasTextExactly("900101")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Карточка абонента").assertIsDisplayed()
        compose.onNodeWithText("ТОО «Хлебозавод»").assertIsDisplayed()
        Unit
    }
}
