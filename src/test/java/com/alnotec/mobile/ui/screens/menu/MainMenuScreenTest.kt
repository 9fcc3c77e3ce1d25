/*
 * Checks the main menu of user 0101 against WorkerRig's server and database. The menu's use cases
 * and monitors are added to Koin before composing. The test checks that the update prompt appears
 * only once per start, even after the menu leaves and re-enters composition. It checks that menu
 * items report their routes through the navigation callback. It also checks that downloading the
 * update first saves a pre-update archive through the content resolver and then writes the APK.
 */
package com.alnotec.mobile.ui.screens.menu

import com.alnotec.mobile.ui.screens.withHostActivity
import android.app.Application
import android.provider.MediaStore
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.remote.ServerAddress
import com.alnotec.mobile.domain.usecase.ClearPrevPeriodUseCase
import com.alnotec.mobile.domain.usecase.CompressPeriodPhotosUseCase
import com.alnotec.mobile.domain.usecase.RepairPhotoPathUseCase
import com.alnotec.mobile.domain.usecase.RestoreFromServerUseCase
import com.alnotec.mobile.ui.navigation.Routes
import com.alnotec.mobile.ui.screens.awaitMain
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.ServerLatencyMonitor
import com.alnotec.mobile.util.WorkerRig
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main menu of user 0101, with the stand-in server and the app's own use cases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainMenuScreenTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()
    @get:Rule val rules = withHostActivity(compose)

    @Test
    fun sectionsNavigateAndTheUpdateIsFoundAndDownloaded() = WorkerRig().use { rig ->
        val db = rig.database
        // These definitions are added to the Koin context that is already running. Each is built
        // over the rig's database, server address or session manager.
        loadKoinModules(module {
            single { db.pokazDao() }
            single { CompressPeriodPhotosUseCase(context, get(), get(), get()) }
            single { RestoreFromServerUseCase(context, db, get()) }
            single { ClearPrevPeriodUseCase(context, get(), db.pokazHistoryDao(), get(), get()) }
            single { RepairPhotoPathUseCase(context, get(), db.promDao()) }
            single { NetworkSignalMonitor(context) }
            // The latency monitor measures against the rig's own server URL.
            single { ServerLatencyMonitor(get(), ServerAddress(rig.fixture.stand.serverUrl)) }
            single { rig.fixture.stand.sessionManager }
        })
        val routes = mutableListOf<String>()
        // Toggling this state removes the menu from composition and adds it back, which reruns its
        // start-up effects.
        val shown = mutableStateOf(true)
        compose.setContent {
            // The navigation callback is the fourth argument; every route it receives is recorded
            // in order.
            if (shown.value) MainMenuScreen(
                "Петров А.С.", "0101", Date(), { routes += it }, {}, {}, {}, {}, {}, {},
                0f, 0, 0, "", false, "", false, {},
            )
        }

        // The update is offered once per start: after «Позже», the menu shown again does not ask again.
        awaitMain { compose.onAllNodes(hasText("Позже")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Позже").performClick()
        // waitForIdle between the two changes makes the removal actually happen before the menu is
        // shown again.
        shown.value = false
        compose.waitForIdle()
        shown.value = true
        // awaitMain throws IllegalStateException when its condition does not hold in time. The
        // assertion therefore requires that no prompt appears within 2 seconds.
        assertThrows(IllegalStateException::class.java) { awaitMain(2_000) { compose.onAllNodes(hasText("Позже")).fetchSemanticsNodes().isNotEmpty() } }

        compose.onNodeWithText("Журнал").performClick()
        // The top bar's two icon buttons: the drawer, then the overflow menu.
        val overflow = { compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1].performClick() }
        overflow()
        compose.onNodeWithText("О программе").performClick()
        // Both routes arrive through the callback, in the order the items were tapped.
        assertEquals(listOf(Routes.JOURNAL, Routes.ABOUT), routes)

        // The stand-in offers 5.6.0; the download keeps a pre-update archive first, then the APK.
        overflow()
        compose.onNodeWithText("Проверить обновление").performClick()
        awaitMain { compose.onAllNodes(hasText("Скачать")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Скачать").performClick()
        // The download can take longer, so the wait is stretched to 20 seconds.
        awaitMain(20_000) { compose.onAllNodes(hasText("Обновление уже скачано и готово к установке.")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Вышла новая версия приложения: 5.6.0").assertExists()
        assertTrue(File(context.getExternalFilesDir(null), "update/sprn.apk").length() > 0)
        // Exactly one insert reached the content resolver: the archive saved to Downloads before
        // the APK.
        val archive = shadowOf(context.contentResolver).insertStatements.single()
            .contentValues.getAsString(MediaStore.Downloads.DISPLAY_NAME)
        assertTrue(archive, archive.startsWith("0101_pre-update_"))
    }
}
