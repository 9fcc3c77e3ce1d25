package com.alnotec.mobile.ui.screens.nasel

import android.app.Application
import android.os.Looper
import com.alnotec.mobile.data.local.entity.SectionEntity
import com.alnotec.mobile.data.repository.AuthRepositoryImpl
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.model.SendPrecheck
import com.alnotec.mobile.domain.usecase.FailedUploadsUseCase
import com.alnotec.mobile.domain.usecase.ReadingValidation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Waits for [condition], letting the main looper and the database threads run meanwhile. */
internal fun awaitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The population list of subdivision 0101 loaded from the server stand-in into a real database. */
internal fun RepoFixture.loadedNasel(): NaselViewModel {
    runBlocking {
        db.sectionDao().insert(SectionEntity("0101", psw = "1111", chiefname = "Петров А.С."))
        nasel.syncPopulation("0101") { _, _ -> }
    }
    val vm = NaselViewModel(nasel)
    vm.currentCode = "0101"
    vm.currentChiefName = "Петров А.С."
    vm.loadReadings(0, clean = true)
    awaitUntil { vm.state.value.items.size == 4 && vm.state.value.selectedItem != null }
    return vm
}

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NaselViewModelTest {
    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    /** The refresh loads subscribers and meters from the server into the database, with progress. */
    @Test
    fun populationLoadsFromTheServerWithProgress() = RepoFixture().use { f ->
        runBlocking { f.db.sectionDao().insert(SectionEntity("0101", psw = "1111")) }
        val vm = NaselViewModel(f.nasel)
        vm.currentCode = "0101"

        vm.syncFromServer()
        assertTrue(vm.state.value.isSyncing)
        awaitUntil { !vm.state.value.isSyncing && vm.state.value.items.size == 4 }

        assertEquals(listOf("3", "4"), f.column("SELECT (SELECT COUNT(*) FROM tblVedomost) UNION ALL SELECT COUNT(*) FROM tblPokaz"))
        // The repository's last progress step stays in the state.
        assertEquals("Готово" to 1f, vm.state.value.syncTitle to vm.state.value.syncProgress)
        assertEquals("Загружено: 4 записей", vm.state.value.message)
        assertEquals(4, vm.state.value.totalCount)
    }

    /**
     * The reading rules: an empty value and a missing meter are refused, a value below the floor
     * (the last accepted reading, as the period's month has none) asks for confirmation, and any
     * value from the floor up, however far above, is saved with its journal event and history.
     */
    @Test
    fun readingValidation() = RepoFixture().use { f ->
        val vm = f.loadedNasel()
        val meter = vm.state.value.items.first { it.meter.wcode == 70011 }
        vm.selectItem(meter, SelectionSource.MANUAL)
        assertEquals("345", vm.state.value.readingInput)

        vm.onReadingInputChange("")
        assertEquals(ReadingValidation.Invalid("Введите число"), vm.validateReading())
        vm.onReadingInputChange("340")
        assertEquals(ReadingValidation.Warning("Ошибочное показание! Макс.: 345. Продолжить?"), vm.validateReading())
        vm.state.value = vm.state.value.copy(selectedMeter = null)
        assertEquals(ReadingValidation.Invalid("Нет прибора учёта"), vm.validateReading())
        assertEquals(listOf("-1"), f.column("SELECT new_currcount FROM tblPokaz WHERE wcode = 70011"))

        vm.selectItem(meter, SelectionSource.MANUAL)
        vm.onReadingInputChange("99999")
        assertEquals(ReadingValidation.Valid, vm.validateReading())
        awaitUntil { vm.state.value.message == "Показание сохранено" }
        assertEquals(listOf("99999"), f.column("SELECT new_currcount FROM tblPokaz WHERE wcode = 70011"))
        assertEquals(listOf("reading|99999"), f.column("SELECT event_type || '|' || currcount FROM tblPokazJournal"))
        assertEquals(listOf("70011|99999"), f.column("SELECT wcode || '|' || currcount FROM tblPokazHistory"))
        // The selection moves on to the next row, whose meter gets the input.
        assertEquals(70012, vm.state.value.selectedMeter?.wcode)
        assertEquals(SelectionSource.AUTO_NEXT, vm.state.value.selectionSource)
    }

    /** Paging counts rows and subscribers for the committed filter and stops at either end. */
    @Test
    fun pagingCounts() = RepoFixture().use { f ->
        val vm = f.loadedNasel()
        vm.state.value = vm.state.value.copy(pageSize = 3)
        vm.loadReadings(0)
        awaitUntil { vm.state.value.items.size == 3 && !vm.state.value.isLoading }
        assertEquals(4, vm.state.value.totalCount)
        assertEquals(0, vm.state.value.filteredSubscriberCount)

        vm.nextPage()
        awaitUntil { vm.state.value.page == 1 && vm.state.value.items.size == 1 }
        vm.nextPage()
        assertEquals(1, vm.state.value.page)
        vm.prevPage()
        awaitUntil { vm.state.value.page == 0 && vm.state.value.items.size == 3 }
        vm.prevPage()
        assertEquals(0, vm.state.value.page)

        vm.state.value = vm.state.value.copy(filterSql = "v.conscode = 10001")
        vm.loadReadings(0, clean = true)
        awaitUntil { vm.state.value.items.size == 2 && !vm.state.value.isLoading }
        assertEquals(2, vm.state.value.totalCount)
        assertEquals(1, vm.state.value.filteredSubscriberCount)
    }

    /**
     * A reading with a photo is counted by the precheck, sent with progress, and the
     * stand-in keeps it; a reading the server can't place comes back in the failed uploads.
     */
    @Test
    fun readingsAreSentAndRejectedOnesListed() = RepoFixture().use { f ->
        val vm = f.loadedNasel()
        runBlocking {
            // A meter the server doesn't know: its reading is refused there.
            f.db.openHelper.writableDatabase.execSQL(
                "INSERT INTO tblPokaz (fsbdvcode, conscode, wcode, startcount, factnumb, pre_currcount, max_currcount, " +
                    "new_currcount, curruser, upload, nesnyt, remote_file_photo, local_file_photo, photo_upload, idreason, " +
                    "lkontr, tmark, kdiam, class_name, tplomba, photo_need, lpu, nmodem) " +
                    "VALUES ('0101', 10001, 79999, 0, 'СГВ-15 № 999', 0, 0, -1, '', 0, 0, '', '', 0, -1, 0, '', 0, '', '', 0, 0, '')"
            )
            for ((wcode, reading) in listOf(70011 to 350, 79999 to 600)) {
                f.nasel.saveReading(wcode, reading, "Петров А.С.")
                f.nasel.updatePhotoPath(f.photo(false, "${wcode}_05_06_25.jpg_").absolutePath, wcode)
            }
            f.nasel.saveReading(70021, 90, "Петров А.С.")
        }

        runBlocking { sendReadings(vm) }
        assertEquals(SendPrecheck(ready = 2, readingsWithoutPhoto = 1, photosWithoutReading = 0), vm.state.value.sendPrecheck)
        NaselSendActions(vm, 1)()
        assertEquals(null, vm.state.value.sendPrecheck)
        awaitUntil { vm.state.value.sendProgress?.isRunning == false }
        val progress = vm.state.value.sendProgress!!
        assertEquals(listOf(2, 0, 1, 1), listOf(progress.sentCount, progress.failedCount, progress.currentChunk, progress.totalChunks))
        assertTrue(progress.finishedOk && progress.events.isNotEmpty())
        NaselSendActions(vm, 4)()
        assertEquals(null, vm.state.value.sendProgress)

        val onServer = runBlocking { f.stand.api.getPokazNew("0101").body()!!.data!! }
        assertEquals(350, onServer.single { it.wcode == 70011 }.newCurrcountSafe())
        assertTrue(onServer.single { it.wcode == 70011 }.remoteFilePhoto.isNotBlank())

        val auth = AuthRepositoryImpl(f.stand.authApi, f.db.sectionDao(), f.stand.tokenStore, f.context)
        val failed = FailedUploadsUseCase(f.context, f.stand.api, auth, f.db.pokazDao(), f.db.vedomostDao())
        runBlocking { failed.refresh() }
        val rejected = runBlocking { failed.failedUploads.first() }.single { it.snote.contains("не найден") }
        assertEquals(79999 to 600, rejected.wcode to rejected.currcount)
    }
}
