/*
 * Builds a NavHost with five empty destinations and drives it with the app's navigation callbacks
 * and handlers. After each call it checks the current route, a value in the back-stack saved state
 * or a typed path argument. The controller is captured from setContent into a lateinit variable.
 * Every call runs inside runOnIdle, so the graph is composed and set before the first navigation.
 */
package com.alnotec.mobile.ui.navigation

import com.alnotec.mobile.ui.screens.withHostActivity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.compose.ComposeArgs
import app.navigation.NavCallbackHandler
import app.navigation.NavConfigurator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationActionsTest {
    private val compose = createComposeRule()

    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule val rules: RuleChain = withHostActivity(compose)

    @Test
    fun filtersAndPathArgumentsTravelBetweenDestinations() {
        // Assigned during composition. Reading it before setContent has composed throws
        // UninitializedPropertyAccessException.
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = Routes.MENU) {
                composable(Routes.MENU) {}
                composable(Routes.NASELENIE) {}
                composable(Routes.FILTER) {}
                // NavConfigurator sets up the slug and wcode arguments. The assertions below
                // depend on the types it gives them, since the values are read back with getString
                // and getInt.
                composable(Routes.HELP_DETAIL, arguments = listOf(navArgument("slug") { NavConfigurator(21)(this) })) {}
                composable(Routes.PHOTO, arguments = listOf(navArgument("wcode") { NavConfigurator(16)(this) })) {}
            }
        }
        compose.runOnIdle {
            // The dashboard's «unsent with photo» opens the list with its filter.
            ComposeArgs.navigationCallback(nav, 3)()
            assertEquals(Routes.NASELENIE, nav.currentDestination?.route)
            assertTrue(nav.currentBackStackEntry!!.savedStateHandle.get<String>("filterSql")!!.startsWith("p.upload = 0"))
            // The filter screen hands its SQL back to the list that opened it.
            nav.navigate(Routes.FILTER)
            // Called while FILTER is on top, the handler returns to the list and puts the SQL into
            // that entry's saved state. That is why the value is read from the new current entry,
            // not from FILTER.
            NavCallbackHandler(nav, 1)("v.otkl = 1")
            assertEquals(Routes.NASELENIE, nav.currentDestination?.route)
            assertEquals("v.otkl = 1", nav.currentBackStackEntry!!.savedStateHandle.get<String>("filterSql"))
            // Path arguments: wcode is read back as an Int, the help slug as a String.
            NavCallbackHandler(nav, 6)(42)
            // Bundle.getInt returns 0 for a missing or non-Int key, so reading 42 shows the
            // argument arrived as an Int.
            assertEquals(42, nav.currentBackStackEntry!!.arguments!!.getInt("wcode"))
            NavCallbackHandler(nav, 4)("01-login")
            assertEquals("01-login", nav.currentBackStackEntry!!.arguments!!.getString("slug"))
            ComposeArgs.navigationCallback(nav, 0)()
            assertEquals(Routes.PHOTO, nav.currentDestination?.route)
        }
    }
}
