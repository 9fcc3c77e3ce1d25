/*
 * Tests the filter screens in two ways. The first test calls FilterSqlBuildAction on each filter
 * view model and compares the SQL strings it hands back. The second test hosts the population list
 * and the filter screen in one NavHost, with view models supplied by Koin, and drives the filter
 * through the UI. It then checks the list's filterSql and items, and checks that a house kept in
 * the history can be picked again after a reset. Main runs unconfined, and the cached filter state
 * is cleared before each test; Koin and Main are reset after each test.
 */
package com.alnotec.mobile.ui.screens.filter

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.alnotec.mobile.data.local.FilterHistoryStore
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.ui.navigation.NaselRoute
import com.alnotec.mobile.ui.navigation.Routes
import com.alnotec.mobile.ui.navigation.VedFilterRoute
import com.alnotec.mobile.ui.screens.nasel.loadedNasel
import com.alnotec.mobile.ui.screens.nasel.naselScreenModule
import com.alnotec.mobile.ui.screens.screenRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class FilterTest {
    /**
     * Only the second element of the pair is registered with JUnit; the compose rule comes from
     * the first.
     */
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @Before
    fun main() {
        // With an unconfined Main, view model work launched on Main runs at once on the test
        // thread, so the flows are already updated when the next line checks them.
        Dispatchers.setMain(Dispatchers.Unconfined)
        // lastState lives on the companion and outlives any single view model. Clearing it keeps
        // one test's inputs from reaching the next.
        VedFilterViewModel.lastState = null
    }

    @After
    fun reset() {
        // The second test calls startKoin. Stopping Koin after every test lets startKoin run
        // again, where a second start without a stop would fail.
        stopKoin()
        Dispatchers.resetMain()
    }

    /**
     * The SQL both builders hand back: numbers only when the text is a number, text matched with
     * its quotes doubled, flags as fixed conditions, all joined with AND; nothing set gives "".
     */
    @Test
    fun filterSqlBuilding() = RepoFixture().use { f ->
        val prom = PromFilterViewModel()
        // The sentinel proves the action really called back. An untouched variable would not equal
        // "".
        var sql = "unset"
        // The action calls its first argument with the built SQL. The trailing index is 0 whenever
        // the prom view model is passed and 1 with the ved one.
        FilterSqlBuildAction({ sql = it as String }, prom, 0)()
        assertEquals("", sql)
        // Traced: " 3001 " is trimmed to the number 3001. "9001a" is not a number, so aboncode is
        // dropped. The quote in "Хлеб'" is doubled. photoNo becomes the empty-or-null photo
        // condition, and consumptionTo 200 becomes an upper bound on the computed consumption.
        prom.updateFilter { it.copy(nplat = " 3001 ", aboncode = "9001a", naim = "Хлеб'", photoNo = true, consumptionTo = "200") }
        FilterSqlBuildAction({ sql = it as String }, prom, 0)()
        assertEquals(
            "nplat = 3001 AND naim LIKE '%Хлеб''%' AND (local_file_photo = '' OR local_file_photo IS NULL) AND " +
                "(CASE WHEN new_currcount >= 0 THEN new_currcount ELSE max_currcount END - pre_currcount) <= 200",
            sql
        )

        val ved = VedFilterViewModel(f.db.vedomostDao(), f.db.pokazDao(), FilterHistoryStore(f.context))
        // "10001x" is not a number, so lc adds nothing. 1000.5 is kept as a decimal bound on the
        // debt sum. The SQL lists the street, the debt, the not-read check and then the bot check,
        // whatever order the fields are set in.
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

    /**
     * The list's «Справка» opens the population help and «Фильтр» the filter screen (through
     * the list's navigation piece); street and house narrow the list and enter the history, and
     * after a reset the house picked from the history narrows it again.
     */
    @Test
    fun streetAndHouseNarrowTheList() = RepoFixture().use { f ->
        val list = f.loadedNasel()
        // Koin supplies the routes' view models: the list, the filter view model, and whatever
        // naselScreenModule provides.
        startKoin {
            modules(f.naselScreenModule(), module {
                viewModel { list }
                viewModel { VedFilterViewModel(f.db.vedomostDao(), f.db.pokazDao(), FilterHistoryStore(f.context)) }
            })
        }
        lateinit var nav: NavHostController
        // HELP_DETAIL is an empty destination. Tapping help therefore only changes the back stack,
        // which is what the slug check reads.
        compose.setContent {
            nav = rememberNavController()
            val code = remember { mutableStateOf("0101") }
            NavHost(nav, Routes.NASELENIE) {
                composable(Routes.NASELENIE) { NaselRoute(nav, code, code)(this, it) }
                composable(Routes.FILTER) { VedFilterRoute(nav, code)(this, it) }
                composable(Routes.HELP_DETAIL) {}
            }
        }
        compose.onNodeWithContentDescription("Справка").performClick()
        // runOnIdle lets the navigation settle before the slug is read. The pop returns to the
        // list for the next steps.
        compose.runOnIdle { assertEquals("02-nasel-reading", nav.currentBackStackEntry?.arguments?.getString("slug")); nav.popBackStack() }

        compose.onNodeWithContentDescription("Фильтр").performClick()
        // The first «Все» node opens the street choice; the wait that follows is for a street name
        // to appear.
        compose.onAllNodesWithText("Все")[0].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("ул. Абая").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("ул. Абая").performClick()
        // The house field is found by its label together with a text-input action, so the label's
        // plain text node is not matched.
        compose.onNode(hasSetTextAction() and hasText("Дом")).performTextInput("12")
        compose.onNodeWithText("ОК").performScrollTo().performClick()
        // Three items come from two subscribers, so items are counted per row while
        // filteredSubscriberCount counts distinct subscribers.
        compose.waitUntil(10_000) { list.state.value.items.size == 3 && !list.state.value.isLoading }
        // The house is matched with LIKE '%12%', so a house number that only contains 12 also
        // passes.
        assertEquals("v.strtname = 'ул. Абая' AND v.house LIKE '%12%'", list.state.value.filterSql)
        assertEquals(setOf(10001, 10002), list.state.value.items.map { it.subscriber.conscode }.toSet())
        assertEquals(2, list.state.value.filteredSubscriberCount)

        compose.onNodeWithContentDescription("Фильтр").performClick()
        // The reset empties the inputs but keeps the history. This is why the history control
        // appears under the empty house field.
        compose.onNodeWithText("Сброс").performClick()
        // The clickable child of the house field opens its history. filterToOne below fails unless
        // there is exactly one such child.
        val house = compose.onNode(hasSetTextAction() and hasText("Дом")).onChildren()
        compose.waitUntil(5_000) { house.filter(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        house.filterToOne(hasClickAction()).performClick()
        compose.onNodeWithText("12").performClick()
        compose.onNodeWithText("ОК").performScrollTo().performClick()
        // After the reset only the house condition is left, and the same three rows return.
        compose.waitUntil(10_000) { list.state.value.filterSql == "v.house LIKE '%12%'" && list.state.value.items.size == 3 && !list.state.value.isLoading }
    }
}
