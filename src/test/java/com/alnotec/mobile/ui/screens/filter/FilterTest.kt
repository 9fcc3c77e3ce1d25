package com.alnotec.mobile.ui.screens.filter

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.alnotec.mobile.data.local.FilterHistoryStore
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.ui.screens.nasel.awaitUntil
import com.alnotec.mobile.ui.screens.nasel.loadedNasel
import com.alnotec.mobile.ui.screens.nasel.selectNasel
import com.alnotec.mobile.ui.screens.screenRule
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class FilterTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @Before
    fun main() {
        Dispatchers.setMain(Dispatchers.Unconfined)
        VedFilterViewModel.lastState = null
    }

    @After
    fun reset() = Dispatchers.resetMain()

    /**
     * The SQL both builders hand back: numbers only when the text is a number, text matched with
     * its quotes doubled, flags as fixed conditions, all joined with AND; nothing set gives "".
     */
    @Test
    fun filterSqlBuilding() = RepoFixture().use { f ->
        val prom = PromFilterViewModel()
        var sql = "unset"
        FilterSqlBuildAction({ sql = it as String }, prom, 0)()
        assertEquals("", sql)
        prom.updateFilter { it.copy(nplat = " 3001 ", aboncode = "9001a", naim = "Хлеб'", photoNo = true, consumptionTo = "200") }
        FilterSqlBuildAction({ sql = it as String }, prom, 0)()
        assertEquals(
            "nplat = 3001 AND naim LIKE '%Хлеб''%' AND (local_file_photo = '' OR local_file_photo IS NULL) AND " +
                "(CASE WHEN new_currcount >= 0 THEN new_currcount ELSE max_currcount END - pre_currcount) <= 200",
            sql
        )

        val ved = VedFilterViewModel(f.db.vedomostDao(), f.db.pokazDao(), FilterHistoryStore(f.context))
        ved.update { it.copy(streetName = "ул. Абая", lc = "10001x", totalDebtFrom = "1000.5", withoutBot = true, notReadThisMonth = true) }
        FilterSqlBuildAction({ sql = it as String }, ved, 1)()
        assertEquals(
            "v.strtname = 'ул. Абая' AND (v.dolg + v.peni + v.dolgowm) >= 1000.5 AND " +
                "(strftime('%Y-%m', p.max_lastdate/1000, 'unixepoch', 'localtime') != strftime('%Y-%m', p.period/1000, 'unixepoch', 'localtime') OR p.max_lastdate IS NULL) AND " +
                "(v.bot = 0 OR v.bot IS NULL)",
            sql
        )
        // Reset keeps the street lists and the history but empties every input.
        ved.clear()
        FilterSqlBuildAction({ sql = it as String }, ved, 1)()
        assertEquals("", sql)
    }

    /** J15: street and house picked on the filter screen narrow the population list and enter the history. */
    @Test
    fun streetAndHouseNarrowTheList() = RepoFixture().use { f ->
        val list = f.loadedNasel()
        val ved = VedFilterViewModel(f.db.vedomostDao(), f.db.pokazDao(), FilterHistoryStore(f.context))
        var applied: String? = null
        compose.setContent { VedFilterScreen("0101", { applied = it }, {}, ved) }
        compose.waitUntil(5_000) { ved.state.value.streets.size == 2 }

        compose.onAllNodesWithText("Все")[0].performClick()
        compose.onNodeWithText("ул. Абая").performClick()
        compose.onNode(hasSetTextAction() and hasText("Дом")).performTextInput("12")
        compose.onNodeWithText("ОК").performScrollTo().performClick()
        assertEquals("v.strtname = 'ул. Абая' AND v.house LIKE '%12%'", applied)

        runBlocking { selectNasel(list, "0101", "Петров А.С.", applied) {} }
        awaitUntil { list.state.value.items.size == 3 && !list.state.value.isLoading }
        assertEquals(setOf(10001, 10002), list.state.value.items.map { it.subscriber.conscode }.toSet())
        assertEquals(2, list.state.value.filteredSubscriberCount)
        awaitUntil { runBlocking { FilterHistoryStore(f.context).getRecent("house") } == listOf("12") }
    }
}
