package com.alnotec.mobile.ui.screens.prom

import android.Manifest
import android.app.Application
import androidx.camera.core.StandInCamera
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.ReadingValidation
import com.alnotec.mobile.domain.usecase.UploadReadingsUseCase
import com.alnotec.mobile.domain.usecase.ValidateReadingUseCase
import com.alnotec.mobile.ui.screens.filter.FilterSqlBuildAction
import com.alnotec.mobile.ui.screens.filter.PromFilterViewModel
import com.alnotec.mobile.ui.screens.nasel.awaitUntil
import com.alnotec.mobile.ui.screens.photo.jpeg
import com.alnotec.mobile.ui.screens.screenRule
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PromViewModelTest {
    /**
     * screenRule gives a pair: the compose rule used for setContent and the test clock, and the
     * rule chain that JUnit applies through the field below.
     */
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    /**
     * With Unconfined as Main, coroutines dispatched to Main run at once on the calling thread, so
     * view-model state changes show up without a looper step.
     */
    @Before
    fun main() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After
    fun reset() {
        // Koin is started inside the test only for the screen. Stopping it here lets a later test
        // call startKoin again, which fails while a context is running.
        stopKoin()
        // imageFile is global to StandInCamera; clearing it keeps the sharp JPEG from being served
        // to later tests.
        StandInCamera.imageFile = null
        Dispatchers.resetMain()
    }

    /** The industrial list loads from the server, narrows through the prom filter, takes a reading and a photo and sends them. */
    @Test
    fun loadFilterReadAndSend() = RepoFixture().use { f ->
        val vm = PromViewModel(f.prom, ValidateReadingUseCase(), UploadReadingsUseCase(f.nasel, f.prom), f.settings)
        // An empty database is filled from the server on the first load.
        loadPromState(vm, "0101", "Петров А.С.", null) {}
        // The first load syncs from the server, so the test waits for both all three rows and the
        // end of syncing.
        awaitUntil { vm.uiState.value.items.size == 3 && !vm.uiState.value.isSyncing }

        val filter = PromFilterViewModel()
        filter.updateFilter { it.copy(naim = "Хлеб") }
        var sql = ""
        // The action is run with a callback that captures the built condition; the filter on naim
        // becomes the SQL handed to the next load.
        FilterSqlBuildAction({ sql = it as String }, filter, 0)()
        var consumed = false
        // consumed shows whether loadPromState called its last argument, which is asserted below.
        loadPromState(vm, "0101", "Петров А.С.", sql) { consumed = true }
        // Only 80011 and 80012 match the filter, and one row must already be selected before the
        // reading step.
        awaitUntil { vm.uiState.value.items.map { it.wcode } == listOf(80011, 80012) && vm.uiState.value.selectedItem != null }
        assertEquals(true, consumed)

        vm.selectItem(vm.uiState.value.items.first(), false)
        vm.updateReadingInput("15000")
        // A reading of 15000 yields a warning quoting 15840, while 15900 is accepted as Valid.
        assertEquals(ReadingValidation.Warning("Ошибочное показание! Макс.: 15840. Продолжить?"), vm.validateReading())
        vm.updateReadingInput("15900")
        assertEquals(ReadingValidation.Valid, vm.validateReading())
        // A Valid reading is written to new_currcount of the selected row, and selection moves on
        // to the next row, 80012.
        awaitUntil { f.column("SELECT new_currcount FROM tblProm WHERE wcode = 80011") == listOf("15900") }
        assertEquals(80012, vm.uiState.value.selectedItem?.wcode)
        // The screen's camera button photographs the meter in the app; the photo lands on its industrial row.
        vm.selectItem(vm.uiState.value.items.first(), false)
        // The screen's photo flow gets SettingsRepository and PhotoRepository from Koin, so both
        // are bound to the fixture's instances.
        startKoin { modules(module { single<SettingsRepository> { f.settings }; single<PhotoRepository> { f.photos } }) }
        // Robolectric grants CAMERA up front, so the permission check passes without a dialog.
        shadowOf(f.context).grantPermissions(Manifest.permission.CAMERA)
        // StandInCamera hands back this sharp 1600×1200 JPEG as the shot, so the sharpness check
        // reports a clear photo.
        StandInCamera.imageFile = jpeg(File(f.context.cacheDir, "sharp.jpg"), 1600, 1200, sharp = true)
        compose.setContent { PromScreen("0101", "Петров А.С.", {}, {}, {}, {}, {}, {}, null, {}, vm) }
        // «Показание сохранено» goes after 3 s; its clearing is let pass before the send below.
        compose.mainClock.advanceTimeBy(3_500)
        compose.onNodeWithContentDescription("Фото").performClick()
        compose.onNodeWithText("Снимок").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Фото чёткое").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Принять").performClick()
        // Accepting the photo stores it, and the first row's hasPhoto turns true.
        compose.waitUntil(10_000) { vm.uiState.value.items.first().hasPhoto }

        vm.requestSendReadings()
        // requestSendReadings fills sendPrecheck asynchronously; ready = 1 matches the one saved
        // reading.
        awaitUntil { vm.uiState.value.sendPrecheck != null }
        assertEquals(SendPrecheck(ready = 1), vm.uiState.value.sendPrecheck)
        // The runner with action 0 starts the send whose progress is awaited next.
        PromActionRunner(vm, 0)()
        awaitUntil { vm.uiState.value.sendProgress?.isRunning == false }
        assertEquals(true, vm.uiState.value.sendProgress?.finishedOk)
        assertEquals(1, vm.uiState.value.sendProgress?.sentCount)
        // Action 3 clears sendProgress, as the null check shows.
        PromActionRunner(vm, 3)()
        assertEquals(null, vm.uiState.value.sendProgress)
        val onServer = runBlocking { f.stand.api.getPromNew("0101").body()!!.data!!.single { it.wcode == 80011 } }
        assertEquals(15900, onServer.newCurrcountSafe())
    }
}
