/*
 * Fills a RepoFixture database from its server with population and industrial data, and uploads a
 * small JPEG for meter 70011. It then shows four card screens one after another in a single
 * composition by changing a state index. The cards take their DAOs and the photo repository from
 * Koin, which the test starts with the fixture's instances and stops afterwards. Each step waits
 * for a text that appears only once that card has read its data, and only then asserts. The meter
 * step also checks the database column and the file that download and reset act on.
 */
package com.alnotec.mobile.ui.screens.cards

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasTextExactly
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.domain.repository.PhotoUploadItem
import com.alnotec.mobile.ui.screens.screenRule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The subscriber, meter, industrial meter and industrial subscriber cards show their rows from
 * the database; the meter card downloads its photo from the server and resets it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class CardsTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    /**
     * Koin is global; stopping it lets the next test start its own modules.
     */
    @After
    fun koin() = stopKoin()

    @Test
    fun fourCardsShowTheirData() = RepoFixture().use { f ->
        runBlocking {
            f.nasel.syncPopulation("0101") { _, _ -> }
            f.prom.fetchFromServer("0101") {}
            // The server holds a photo of meter 70011, which the meter card downloads.
            val jpeg = f.photo(false, "upload.jpg").apply {
                // Writes a real 8 by 8 RGB JPEG into the file, so the upload and the later
                // download carry valid image data.
                javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", this)
            }
            f.photos.loadPhotos(arrayListOf(PhotoUploadItem(70011, jpeg)), false)
        }
        startKoin {
            modules(module {
                single<PokazDao> { f.db.pokazDao() }
                single<VedomostDao> { f.db.vedomostDao() }
                single<PromDao> { f.db.promDao() }
                single<PhotoRepository> { f.photos }
            })
        }
        // Changing this value recomposes the content with the next card; the when maps 0 to 3 onto
        // the four screens.
        var card by mutableIntStateOf(0)
        compose.setContent {
            when (card) {
                0 -> CardAbonScreen(10001, {}, {})
                1 -> CardWcountScreen(70011) {}
                2 -> CardPromWcountScreen(80011) {}
                else -> CardPromAbonScreen(900101) {}
            }
        }
        // Waits for a text that only loaded data shows, meaning the card has read the database.
        compose.waitUntil(5_000) { compose.onAllNodes(hasTextExactly("Иванов Иван Иванович")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("ЛС 10001").assertIsDisplayed()
        compose.onNodeWithText("№ СХВ-15 № 114456").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText("25 тг").performScrollTo().assertIsDisplayed()

        card = 1
        compose.waitUntil(5_000) { compose.onAllNodes(hasTextExactly("СГВ-15 № 114455")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Прибор учёта 70011").assertIsDisplayed()
        compose.onNodeWithText("336").performScrollTo().assertIsDisplayed()
        // The photo comes from the server into the meter's row; a reset deletes the local file again.
        compose.onNodeWithText("Загрузить фото с сервера").performScrollTo().performClick()
        // The download stores the local file path in tblPokaz; after a reset the column is empty
        // again.
        compose.waitUntil(5_000) { f.column("SELECT local_file_photo FROM tblPokaz WHERE wcode = 70011").single().isNotEmpty() }
        val local = java.io.File(f.column("SELECT local_file_photo FROM tblPokaz WHERE wcode = 70011").single())
        compose.onNodeWithText("Фото загружено").assertIsDisplayed()
        compose.onNodeWithText("Сбросить").performClick()
        // The first Сбросить opens a confirmation, and the second node with that text confirms it.
        compose.onAllNodesWithText("Сбросить")[1].performClick()
        compose.waitUntil(5_000) { f.column("SELECT local_file_photo FROM tblPokaz WHERE wcode = 70011").single().isEmpty() }
        // The reset both clears the column and deletes the file it pointed to.
        assertFalse(local.exists())

        card = 2
        compose.waitUntil(5_000) { compose.onAllNodes(hasTextExactly("ТОО «Хлебозавод»")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("ВСХНД-50 № 5512").performScrollTo().assertIsDisplayed()

        card = 3
        compose.waitUntil(5_000) { compose.onAllNodes(hasTextExactly("900101")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Карточка абонента").assertIsDisplayed()
        compose.onNodeWithText("ТОО «Хлебозавод»").assertIsDisplayed()
        // Makes Unit the lambda's result and so the test's return type, since the expression body
        // would otherwise return the last interaction and JUnit needs a void method.
        Unit
    }
}
