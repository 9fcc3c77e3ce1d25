package com.alnotec.mobile.ui.screens.prom

import android.app.Application
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.usecase.ReadingValidation
import com.alnotec.mobile.domain.usecase.UploadReadingsUseCase
import com.alnotec.mobile.domain.usecase.ValidateReadingUseCase
import com.alnotec.mobile.ui.screens.filter.FilterSqlBuildAction
import com.alnotec.mobile.ui.screens.filter.PromFilterViewModel
import com.alnotec.mobile.ui.screens.nasel.awaitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromViewModelTest {
    @Before
    fun main() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After
    fun reset() = Dispatchers.resetMain()

    /** J16: the industrial list loads from the server, narrows through the prom filter, takes a reading and sends it. */
    @Test
    fun loadFilterReadAndSend() = RepoFixture().use { f ->
        val vm = PromViewModel(f.prom, ValidateReadingUseCase(), UploadReadingsUseCase(f.nasel, f.prom), f.settings)
        // An empty database is filled from the server on the first load.
        loadPromState(vm, "0101", "Петров А.С.", null) {}
        awaitUntil { vm.uiState.value.items.size == 3 && !vm.uiState.value.isSyncing }

        val filter = PromFilterViewModel()
        filter.updateFilter { it.copy(naim = "Хлеб") }
        var sql = ""
        FilterSqlBuildAction({ sql = it as String }, filter, 0)()
        var consumed = false
        loadPromState(vm, "0101", "Петров А.С.", sql) { consumed = true }
        awaitUntil { vm.uiState.value.items.map { it.wcode } == listOf(80011, 80012) && vm.uiState.value.selectedItem != null }
        assertEquals(true, consumed)

        vm.selectItem(vm.uiState.value.items.first(), false)
        vm.updateReadingInput("15000")
        assertEquals(ReadingValidation.Warning("Ошибочное показание! Макс.: 15840. Продолжить?"), vm.validateReading())
        vm.updateReadingInput("15900")
        assertEquals(ReadingValidation.Valid, vm.validateReading())
        awaitUntil { f.column("SELECT new_currcount FROM tblProm WHERE wcode = 80011") == listOf("15900") }
        assertEquals(80012, vm.uiState.value.selectedItem?.wcode)
        vm.savePhotoPath(80011, f.photo(true, "80011_05_06_25.jpg_").absolutePath)
        awaitUntil { vm.uiState.value.items.first().hasPhoto }

        vm.requestSendReadings()
        awaitUntil { vm.uiState.value.sendPrecheck != null }
        assertEquals(SendPrecheck(ready = 1), vm.uiState.value.sendPrecheck)
        PromActionRunner(vm, 0)()
        awaitUntil { vm.uiState.value.sendProgress?.isRunning == false }
        assertEquals(true, vm.uiState.value.sendProgress?.finishedOk)
        PromActionRunner(vm, 3)()
        assertEquals(null, vm.uiState.value.sendProgress)
        val onServer = runBlocking { f.stand.api.getPromNew("0101").body()!!.data!!.single { it.wcode == 80011 } }
        assertEquals(15900, onServer.newCurrcountSafe())
    }
}
