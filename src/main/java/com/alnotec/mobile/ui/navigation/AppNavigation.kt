/*
 * Builds the app's navigation graph and holds the state that several destinations share: the
 * signed-in user, the fields and period derived from that user, and the progress of the photo
 * download shown in the menu. Most destinations are small route objects built on each composition.
 * They receive this state as State objects, so each one subscribes to changes itself. Transitions
 * and navigation arguments come from NavConfigurator under numeric ids and are cast to the type
 * each slot needs. The top-level launch helpers run user loading and the warehouse-filtered jump
 * to the population list in a caller's scope.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.compose.ComposeArgs
import app.navigation.ClearFilterStateAction
import app.navigation.FilterNavigationAction
import app.navigation.LoadingStateReset
import app.navigation.LoginOrPeriodLambda
import app.navigation.NavCallbackHandler
import app.navigation.NavConfigurator
import app.navigation.NavigationActionLambda
import app.navigation.UserInfoFieldLambda
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.domain.model.UserInfo
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.ui.screens.dashboard.DashboardScreen
import com.alnotec.mobile.ui.screens.neplat.NePlatScreen
import com.alnotec.mobile.ui.screens.prom.PromScreen
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/** Loads the signed-in user into [userState] (after a login). */
fun launchLoadUser(scope: CoroutineScope, repository: AuthRepository, userState: MutableState<UserInfo?>): Job =
    scope.launch { loadUser(repository, userState) }

/** Opens the population list filtered to a warehouse, when it has readings (Сводка → ОВМ). */
fun launchPokazNavigation(scope: CoroutineScope, dao: PokazDao, warehouseCode: Int, navController: NavHostController): Job =
    scope.launch { OpenNaselByWarehouseAction(dao, warehouseCode, navController)(this) }

/** The navigation action numbered [mode] (see [NavigationActionLambda]). */
@Suppress("UNCHECKED_CAST")
fun navAction(navController: NavHostController, mode: Int): () -> Unit =
    NavigationActionLambda(navController, mode) as () -> Unit

/**
 * A new NavConfigurator is built each time the transition runs. Its result is cast to
 * EnterTransition, so any other result type throws ClassCastException.
 */
private fun transition(id: Int): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    { NavConfigurator(id)(this) as EnterTransition }

private fun exit(id: Int): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { NavConfigurator(id)(this) as ExitTransition }

/**
 * Configures the named argument by passing the builder to NavConfigurator. The name must match the
 * key the destination reads, such as "aboncode" in CardPromAbonRoute.
 */
private fun argument(name: String, id: Int) = navArgument(name) { NavConfigurator(id)(this as NavArgumentBuilder) }

/**
 * The app's navigation: starts at login; the menu gets the activity's actions (log out, cancel
 * «Принять фото», repair photo paths, start «Принять фото», clear local data, exit).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AppNavigation(
    navController: NavHostController,
    onLogout: () -> Unit,
    onCancelDownload: () -> Unit,
    onRepairPhotos: ((Any?) -> Unit) -> Unit,
    onDownloadPhotos: ((Any?, Any?, Any?) -> Unit, (Any?, Any?) -> Unit) -> Unit,
    onClearData: () -> Unit,
    onExit: () -> Unit,
) {
    // This scope is tied to AppNavigation's composition. Coroutines launched through it are
    // cancelled when AppNavigation leaves composition, not when a single destination is popped.
    val scope = rememberCoroutineScope()
    val authRepository: AuthRepository = koinInject()
    val pokazDao: PokazDao = koinInject()
    // Null until a user is loaded. It is shared with login, logout and the derived fields below,
    // so writing it updates every destination that reads those fields.
    val userState = remember { mutableStateOf<UserInfo?>(null) }
    // A user already signed in (the app restarted) is shown at once; a new login reloads it.
    LaunchedEffect(authRepository) { loadUser(authRepository, userState) }
    // derivedStateOf caches the result and recomputes it only when snapshot state read inside the
    // block changes. The cast to String throws if the lambda returns null.
    val fsbdvcode = remember { derivedStateOf { UserInfoFieldLambda(userState, 1).invoke() as String } }
    val chiefname = remember { derivedStateOf { UserInfoFieldLambda(userState, 2).invoke() as String } }
    val selectedPeriod = remember { mutableStateOf<Date?>(null) }
    // The cast is applied before the elvis operator, so a null result becomes a new Date, taken at
    // the moment the derived value is recomputed.
    val period = remember { derivedStateOf { LoginOrPeriodLambda(1, selectedPeriod, userState).invoke() as Date? ?: Date() } }
    // «Принять фото»: running, fraction (-1 = not known yet), step of steps, status, error, failed.
    val isLoading = remember { mutableStateOf(false) }
    val progress = remember { mutableFloatStateOf(-1f) }
    val currentStep = remember { mutableIntStateOf(0) }
    val maxSteps = remember { mutableIntStateOf(0) }
    val statusText = remember { mutableStateOf("Подготовка...") }
    val errorText = remember { mutableStateOf<String?>(null) }
    val failed = remember { mutableStateOf(false) }
    // Rebuilt only when onLogout changes. The wrapped block runs onLogout first and then the
    // mode-0 field lambda on userState.
    val logout = remember(onLogout) {
        LoginOrPeriodLambda(0, { onLogout(); UserInfoFieldLambda(userState, 0).invoke() }, navController) as () -> Unit
    }
    // Bundles onDownloadPhotos with all seven download states in one object, rebuilt only when
    // onDownloadPhotos changes. The menu route calls it through a lambda that drops its two Int
    // arguments.
    val startDownload = remember(onDownloadPhotos) {
        LoadingStateReset(onDownloadPhotos, isLoading, progress, currentStep, maxSteps, statusText, errorText, failed) as () -> Unit
    }

    // The host-wide transitions apply to every destination that does not set its own, and the
    // graph starts at login.
    NavHost(
        navController = navController,
        startDestination = Routes.LOGIN,
        enterTransition = transition(4),
        exitTransition = exit(5),
        popEnterTransition = transition(6),
        popExitTransition = exit(7)
    ) {
        // Login and menu override only enter and exit. In Navigation Compose, their pop
        // transitions default to these same values rather than to the host's.
        composable(Routes.LOGIN, enterTransition = transition(12), exitTransition = exit(13)) {
            // A new route object is made on each composition. It receives the shared scope and
            // userState along with the repository.
            LoginRoute(scope, authRepository, navController, userState)(this, it)
        }
        composable(Routes.REGISTER) { RegisterRoute(navController)(this, it) }
        composable(Routes.MENU, enterTransition = transition(14), exitTransition = exit(15)) {
            // The menu pops its own entry right after the log-out callback, so the way to login is posted to run after that pop.
            MenuRoute(
                navController, { android.os.Handler(android.os.Looper.getMainLooper()).post { logout() } }, onCancelDownload, onRepairPhotos, { _, _ -> startDownload() }, onClearData, onExit,
                chiefname, fsbdvcode, period, isLoading, progress, currentStep, maxSteps, statusText, errorText, failed
            )(this, it)
        }
        // Passes the State objects rather than their values, so only this destination recomposes
        // when fsbdvcode or chiefname change. NaselRoute uses the first as the title and the
        // second as the subtitle.
        composable(Routes.NASELENIE) { NaselRoute(navController, fsbdvcode, chiefname)(this, it) }
        // Watches this entry's saved state for a filter that another screen hands back under
        // "promFilterSql". The value is null until something writes it.
        composable(Routes.PROM) { entry ->
            val promFilterSql by entry.savedStateHandle.getStateFlow<String?>("promFilterSql", null).collectAsState()
            // Remembered per controller, so the screen's wrapper lambdas below call the same
            // handler instances across recompositions.
            val openCard = remember(navController) { NavCallbackHandler(navController, 10) }
            val openAbon = remember(navController) { NavCallbackHandler(navController, 11) }
            val openPhoto = remember(navController) { NavCallbackHandler(navController, 9) }
            // Reading .value here subscribes the PROM destination to the user-derived fields.
            PromScreen(
                fsbdvcode = fsbdvcode.value,
                chiefname = chiefname.value,
                onBack = remember(navController) { FilterNavigationAction(navController, 9) },
                onHelp = remember(navController) { FilterNavigationAction(navController, 11) },
                onOpenPhoto = { code: Int -> openPhoto(code) },
                onOpenCardWcount = { code: Int -> openCard(code) },
                onOpenCardAbon = { code: Int -> openAbon(code) },
                onFilter = remember(navController) { FilterNavigationAction(navController, 10) },
                promFilterSql = promFilterSql,
                onFilterConsumed = remember(entry) { ClearFilterStateAction(entry, 1) }
            )
        }
        // Each inline screen gets callbacks under its own numeric ids, remembered against
        // navController in the same way as in the route classes.
        composable(Routes.NEPLAT) {
            NePlatScreen(
                fsbdvcode.value,
                remember(navController) { ComposeArgs.navigationCallback(navController, 0) },
                remember(navController) { ComposeArgs.navigationCallback(navController, 1) }
            )
        }
        composable(Routes.DASHBOARD) {
            DashboardScreen(
                fsbdvcode.value,
                remember(navController) { ComposeArgs.navigationCallback(navController, 2) },
                remember(navController) { ComposeArgs.navigationCallback(navController, 3) },
                remember(navController) { NavCallbackHandler(navController, 0) },
                remember(navController) { ComposeArgs.navigationCallback(navController, 4) }
            )
        }
        // Receives the app-level scope and PokazDao, so work it launches can continue after this
        // destination is popped, until AppNavigation leaves composition.
        composable(Routes.SVOD) { SvodRoute(navController, scope, pokazDao, fsbdvcode)(this, it) }
        composable(Routes.SETTINGS) { SettingsRoute(navController)(this, it) }
        composable(Routes.ABOUT) { AboutRoute(navController)(this, it) }
        composable(Routes.VOICE_WORDS) { VoiceWordsRoute(navController)(this, it) }
        composable(Routes.JOURNAL) { JournalRoute(navController)(this, it) }
        composable(Routes.LOGS) { LogsRoute(navController)(this, it) }
        composable(Routes.BACKUP) { BackupRoute(navController)(this, it) }
        composable(Routes.MESSAGING) { MessagingRoute(navController)(this, it) }
        composable(Routes.ADD_CONTACT) { AddContactRoute(navController, chiefname)(this, it) }
        composable(Routes.FILTER) { VedFilterRoute(navController, fsbdvcode)(this, it) }
        composable(Routes.PROM_FILTER) { PromFilterRoute(navController)(this, it) }
        composable(Routes.HELP) { HelpRoute(navController)(this, it) }
        // The argument name here must match the key HelpDetailRoute reads. A missing slug reaches
        // the screen as an empty string.
        composable(Routes.HELP_DETAIL, arguments = listOf(argument("slug", 21))) {
            HelpDetailRoute(navController)(this, it)
        }
        composable(Routes.ONBOARDING_ROUTE) { OnboardingRoute(navController)(this, it) }
        // The wcode argument is declared for the photo, card and prom card destinations, each
        // under its own configurator id.
        composable(Routes.PHOTO, arguments = listOf(argument("wcode", 16))) { PhotoRoute(navController)(this, it) }
        composable(Routes.CARD_ABON, arguments = listOf(argument("conscode", 17))) { CardAbonRoute(navController)(this, it) }
        composable(Routes.CARD_WCOUNT, arguments = listOf(argument("wcode", 18))) { CardWcountRoute(navController)(this, it) }
        composable(Routes.CARD_PROM_WCOUNT, arguments = listOf(argument("wcode", 19))) {
            CardPromWcountRoute(navController)(this, it)
        }
        // CardPromAbonRoute reads "aboncode" and falls back to 0 when the argument is absent.
        composable(Routes.CARD_PROM_ABON, arguments = listOf(argument("aboncode", 20))) {
            CardPromAbonRoute(navController)(this, it)
        }
    }
}
