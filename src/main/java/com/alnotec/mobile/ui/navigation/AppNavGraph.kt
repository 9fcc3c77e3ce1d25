/*
 * Builds the app's navigation graph: a callable object registers every destination on a
 * NavGraphBuilder and hands each route composable the shared state and callbacks it needs. The
 * caller creates and owns all state holders and actions and passes them in through the
 * constructor, so values a destination writes, such as the filter query or list positions, stay in
 * those holders after that destination leaves composition. Most destinations get only the
 * controller. The "prom" destination also reads a filter string from its own back stack entry's
 * saved state.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.ui.screens.prom.PromScreen
import kotlinx.coroutines.CoroutineScope

/**
 * Because the class is a (NavGraphBuilder) -> Unit, an instance can be passed wherever a graph
 * builder lambda is expected. The state parameters are shared by reference, so several
 * destinations see the same values; for example, eNaseleniyaEnabled reaches the menu, nasel, prom,
 * neplat, dashboard, svod and filter destinations.
 */
class AppNavGraph(
    private val scope: CoroutineScope,
    private val authRepository: AuthRepository,
    private val navCtrl: NavHostController,
    private val activeUser: MutableState<String>,
    private val exitApp: () -> Unit,
    private val selectFilter: () -> Unit,
    private val toggleFilter: (Boolean) -> Unit,
    private val logout: (String, String) -> Unit,
    private val changePassword: () -> Unit,
    private val voiceSearchLauncher: () -> Unit,
    private val profileLoyalty: State<String>,
    private val eNaseleniyaEnabled: State<String>,
    private val filterEnabled: State<Boolean>,
    private val filterQueryStateLocal: MutableState<String>,
    private val naselTabLocal: MutableFloatState,
    private val naselSelectedIndexLocal: MutableIntState,
    private val naselLazyIndexLocal: MutableIntState,
    private val naselPageByLsInput: MutableState<String>,
    private val naselPendingScrollLs: MutableState<String?>,
    private val isRefreshing: MutableState<Boolean>,
    private val pokazDao: PokazDao,
) : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder): Unit {
        // run makes builder the receiver, so each composable call below adds a destination to this
        // graph.
        builder.run {

        // The login screen enters by fading in over 300 ms while sliding in from a quarter of the
        // width. On a 1080 px wide screen it starts 270 px to the right, and on exit it slides 270
        // px to the left over 350 ms.
        composable(
            Routes.LOGIN,
            enterTransition = { fadeIn(animationSpec = tween(300)) + slideInHorizontally(initialOffsetX = { it / 4 }, animationSpec = tween(350)) },
            exitTransition = { fadeOut(animationSpec = tween(250)) + slideOutHorizontally(targetOffsetX = { -it / 4 }, animationSpec = tween(350)) }
        ) {
            LoginRoute(
                activeUser = activeUser,
                navCtrl = navCtrl,
                authRepository = authRepository,
                scope = scope,
            )
        }

        composable(Routes.REGISTER) {
            RegisterRoute(navCtrl = navCtrl)
        }

        // The menu uses a third of the width instead of a quarter, so at 1080 px it slides by 360
        // px. Destinations with no transitions of their own use whatever the host defines.
        composable(
            Routes.MENU,
            enterTransition = { fadeIn(animationSpec = tween(300)) + slideInHorizontally(initialOffsetX = { it / 3 }, animationSpec = tween(350)) },
            exitTransition = { fadeOut(animationSpec = tween(250)) + slideOutHorizontally(targetOffsetX = { -it / 3 }, animationSpec = tween(350)) }
        ) {
            MenuRoute(
                navCtrl = navCtrl,
                logout = logout,
                changePassword = changePassword,
                toggleFilter = toggleFilter,
                selectFilter = selectFilter,
                onExit = exitApp,
                onVoiceSearch = voiceSearchLauncher,
                loyalty = profileLoyalty,
                eNaseleniyaEnabled = eNaseleniyaEnabled,
                filterEnabled = filterEnabled,
                filterQueryState = filterQueryStateLocal,
                naselTab = naselTabLocal,
                naselSelectedIndex = naselSelectedIndexLocal,
                naselLazyIndex = naselLazyIndexLocal,
                naselPageByLsInput = naselPageByLsInput,
                naselPendingScrollLs = naselPendingScrollLs,
                isRefreshing = isRefreshing,
            )
        }

        composable(Routes.NASELENIE) {
            NaselRoute(
                navCtrl = navCtrl,
                loyalty = profileLoyalty,
                eNaseleniyaEnabled = eNaseleniyaEnabled
            )
        }

        // The literal "prom" must stay equal to Routes.PROM, because onRefresh below navigates to
        // that constant.
        composable("prom") { backStackEntry: NavBackStackEntry ->
            // Filter SQL kept in this entry's saved state.
            val promSqlDirect by backStackEntry.savedStateHandle.getStateFlow<String?>("promFilterSql", null).collectAsState()
            // The two selected values are read through .value inside the composable, so PromScreen
            // recomposes when the caller changes those states.
            PromScreen(
                selectedMonth = eNaseleniyaEnabled.value,
                selectedRettypes = profileLoyalty.value,
                onSelectMonth = { navCtrl.navigate(Routes.FILTER) },
                onSelectVar = { navCtrl.navigate(Routes.FILTER) },
                onBack = { _ -> navCtrl.popBackStack() },
                onRefresh = { _ -> navCtrl.navigate(Routes.PROM) },
                onExit = { _ -> navCtrl.popBackStack(Routes.MENU, inclusive = false) },
                onReset = { navCtrl.navigate(Routes.PROM_FILTER) },
                promFilterSqlDirect = promSqlDirect,
                clearPromFilterSql = { backStackEntry.savedStateHandle.set<String>("promFilterSql", null) }
            )
        }

        composable(Routes.NEPLAT) {
            NeplatRoute(
                navCtrl = navCtrl,
                eNaseleniyaEnabled = eNaseleniyaEnabled
            )
        }

        composable(Routes.DASHBOARD) {
            DashboardRoute(
                navCtrl = navCtrl,
                eNaseleniyaEnabled = eNaseleniyaEnabled
            )
        }

        composable(Routes.SVOD) {
            SvodRoute(
                navCtrl = navCtrl,
                scope = scope,
                pokazDao = pokazDao,
                eNaseleniyaEnabled = eNaseleniyaEnabled
            )
        }

        composable(Routes.SETTINGS) {
            SettingsRoute(navCtrl = navCtrl)
        }

        composable(Routes.VOICE_WORDS) {
            VoiceWordsRoute(navCtrl = navCtrl)
        }

        composable(Routes.JOURNAL) {
            JournalRoute(navCtrl = navCtrl)
        }

        composable(Routes.LOGS) {
            LogsRoute(navCtrl = navCtrl)
        }

        composable(Routes.ABOUT) {
            AboutRoute(navCtrl = navCtrl)
        }

        composable(Routes.BACKUP) {
            BackupRoute(navCtrl = navCtrl)
        }

        composable(Routes.MESSAGING) {
            MessagingRoute(navCtrl = navCtrl)
        }

        composable(Routes.ADD_CONTACT) {
            AddContactRoute(
                navCtrl = navCtrl,
                loyalty = profileLoyalty
            )
        }

        composable(Routes.FILTER) {
            FilterRoute(
                navCtrl = navCtrl,
                eNaseleniyaEnabled = eNaseleniyaEnabled,
                backStackEntry = it
            )
        }

        composable(Routes.PROM_FILTER) {
            PromFilterRoute(
                navCtrl = navCtrl
            )
        }

        // The string type is declared for the {wcode} placeholder, so navigating to "photo/123"
        // yields wcode "123" in the entry's arguments. Only the controller is passed on, not the
        // argument value.
        composable(
            route = Routes.PHOTO,
            arguments = listOf(navArgument("wcode") { type = NavType.StringType })
        ) {
            PhotoRoute(
                navCtrl = navCtrl
            )
        }

        composable(
            route = Routes.CARD_ABON,
            arguments = listOf(
                navArgument("conscode") { type = NavType.StringType }
            )
        ) {
            CardAbonRoute(
                navCtrl = navCtrl
            )
        }

        composable(
            route = Routes.CARD_WCOUNT,
            arguments = listOf(
                navArgument("wcode") { type = NavType.StringType }
            )
        ) {
            CardWcountRoute(
                navCtrl = navCtrl
            )
        }

        composable(
            route = Routes.CARD_PROM_WCOUNT,
            arguments = listOf(
                navArgument("wcode") { type = NavType.StringType }
            )
        ) {
            CardPromWcountRoute(
                navCtrl = navCtrl
            )
        }

        composable(
            route = Routes.CARD_PROM_ABON,
            arguments = listOf(
                navArgument("aboncode") { type = NavType.StringType }
            )
        ) {
            CardPromAbonRoute(
                navCtrl = navCtrl
            )
        }

        composable(Routes.HELP) {
            HelpRoute(navCtrl = navCtrl)
        }

        // Routes.helpRoute("intro") gives "help/intro", which matches this pattern with slug
        // "intro". Plain "help" has one segment and matches the HELP destination instead.
        composable(
            route = Routes.HELP_DETAIL,
            arguments = listOf(
                navArgument("slug") { type = NavType.StringType }
            )
        ) {
            HelpDetailRoute(navCtrl = navCtrl)
        }

            composable(Routes.ONBOARDING_ROUTE) {
                OnboardingRoute(
                    navCtrl = navCtrl
                )
            }
        }
    }
}
