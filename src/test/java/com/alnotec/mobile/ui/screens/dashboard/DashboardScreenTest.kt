/*
 * Checks the dashboard for subdivision 0101 after its population has been synced into a fixture
 * database. The first test builds the view model by hand over the fixture's DAOs. It records the
 * filter SQL that each tile passes to its callback and replays each string through pageKeys to see
 * which rows it selects. It then taps the second payment bar at a computed position and checks
 * that the day dialog opens and closes. The second test starts the app from the menu and checks
 * that a tile opens an already narrowed list.
 */
package com.alnotec.mobile.ui.screens.dashboard

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.SprnApp
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.repository.NaselRepository
import com.alnotec.mobile.domain.model.PaymentDay
import com.alnotec.mobile.ui.screens.awaitMain
import com.alnotec.mobile.ui.screens.awaitText
import com.alnotec.mobile.ui.screens.fromMenu
import com.alnotec.mobile.ui.screens.screenRule
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The indicators of subdivision 0101 come from the database; a tile opens the population
 * list filtered to what it counts; a payment bar opens that day's payments.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class DashboardScreenTest {
    /**
     * screenRule gives back a pair. Only the second element is registered with JUnit; the compose
     * rule used to drive the screen is taken from the first.
     */
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @Test
    fun indicatorsFiltersAndPaymentsOfADay() = RepoFixture().use { f ->
        runBlocking { f.nasel.syncPopulation("0101") { _, _ -> } }
        // The view model reads the DAOs directly, so the sync above must finish first or every
        // indicator would count an empty database.
        val vm = DashboardViewModel(f.db.pokazDao(), f.db.vedomostDao(), f.db.nePlatKvitDao(), f.db.promDao(), f.nasel)
        val filters = mutableListOf<String>()
        // The fourth callback is the one the tiles call. Each tap appends its SQL, so filters[0]
        // comes from the first tile tapped and filters[1] from the second.
        compose.setContent { DashboardScreen("0101", {}, {}, { filters += it }, {}, vm) }
        // Four meters with loading finished means the counts are final. Asserting before this
        // point could catch a partly loaded state.
        awaitMain { vm.dashboardDataFlow.value.totalMeters == 4 && !vm.loadingFlow.value }
        val data = vm.dashboardDataFlow.value
        // The order is subscribers, read meters, unread meters, disconnected, people. The 4 unread
        // meters here match the 4 meters the second tile must list.
        assertEquals(listOf(3, 0, 4, 1, 10), listOf(data.totalSubscribers, data.readMeters, data.unreadMeters, data.disconnectedCount, data.peopleCount))
        assertEquals(listOf(PaymentDay(2, 1800), PaymentDay(20, 2400)), data.paymentDays)

        // Each tile hands on a filter under which the population list shows exactly what it counts.
        compose.onNodeWithText("Отключено").performScrollTo().performClick()
        compose.onNodeWithText("Не снято").performScrollTo().performClick()
        // Each captured filter is run as one page of up to 50 rows at offset 0. Each row is
        // reduced to a (conscode, wcode) pair.
        val rows = filters.map { sql -> runBlocking { f.nasel.pageKeys("0101", sql, 50, 0).first() }.map { it.conscode to it.wcode } }
        // The first tile tapped selects exactly one subscriber with one meter, matching its
        // disconnected count of 1.
        assertEquals(listOf(10003 to 70031), rows[0])
        // Only the second element of each pair is compared, and it is sorted first because the
        // page order is not part of the check.
        assertEquals(listOf(70011, 70012, 70021, 70031), rows[1].map { it.second }.sorted())

        // Two bars, days 2 and 20, centred in 35 % of the width; the second opens day 20.
        compose.onNodeWithContentDescription("Оплаты по дням").performScrollTo().performTouchInput {
            // Each bar is half of 35 % of the width, and the gap between the bars is half a bar.
            // For a width of 1000 px, a bar is 175 and the group is 437.5 wide.
            val bar = width * 0.35f / 2
            // This centres the group. With 1000 px, start is (1000 − 437.5) / 2 = 281.25.
            val start = (width - (2 * bar + bar * 0.5f)) / 2
            // The second bar begins one and a half bars after start and is hit at its middle. With
            // 1000 px that is 281.25 + 262.5 + 87.5 = 631.25.
            click(Offset(start + bar * 1.5f + bar / 2, height / 2f))
        }
        // The dialog is driven by the view model's flow, so the test waits for that flow before it
        // looks for the dialog's text.
        awaitMain { vm.dialogVisibleFlow.value }
        compose.onNodeWithText("Оплаты за 20 число").assertIsDisplayed()
        compose.onNodeWithText("Иванов Иван Иванович").assertIsDisplayed()
        compose.onNodeWithText("Закрыть").performClick()
        awaitMain { !vm.dialogVisibleFlow.value }
        // Cancelling the scope ends the view model's coroutines before use closes the fixture.
        vm.viewModelScope.cancel()
    }

    /** From the menu, a tile opens the population list narrowed to what it counts. */
    @Test
    @Config(application = SprnApp::class)
    fun tileOpensThePopulationListFiltered() = compose.fromMenu {
        // The repository comes from the app's Koin context, so the sync fills the same database
        // the screens read.
        runBlocking { GlobalContext.get().get<NaselRepository>().syncPopulation("0101") { _, _ -> } }
        compose.onNodeWithText("Показатели").performClick()
        compose.awaitText("Отключено")
        compose.onNodeWithText("Отключено").performScrollTo().performClick()
        compose.awaitText("Нурланов Ерлан")
        // The filtered list must not contain the subscriber whose reading is not disconnected.
        assertTrue(compose.onAllNodesWithText("Иванов Иван Иванович").fetchSemanticsNodes().isEmpty())
    }
}
