/*
 * Decides which top-level screen the app shows and renders it. All flags live in remembered state
 * held by MainContent. The callbacks passed to each screen change those flags, which changes the
 * computed screen number on the next recomposition. The PIN lock comes from the view model's
 * uiState and onboarding visibility from a settings flow, while a one-time startup effect runs
 * alongside.
 */
package com.alnotec.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import com.alnotec.mobile.ui.screens.onboarding.OnboardingScreen
import com.alnotec.mobile.ui.screens.pin.PinResetScreen
import com.alnotec.mobile.ui.screens.pin.PinScreen
import app.support.FlagSetter
import app.support.NoOpAction
import app.support.PinActions
import app.support.PinResetAction
import app.support.SubmitPinHandler

internal class MainContent(private val activity: MainActivity) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // These states sit outside key(screen), so they survive screen switches, and callbacks
        // below flip them to move between screens.
        val splashVisible = remember { mutableStateOf(true) }
        val pinUnlocked = remember { mutableStateOf(false) }
        val dialogOpen = remember { mutableStateOf(false) }
        val keypadOpen = remember { mutableStateOf(false) }
        val loading = remember { mutableStateOf(false) }
        val error = remember { mutableStateOf<String?>(null) }
        val enteredPin = remember { mutableStateOf("") }

        // Keyed on Unit, the effect starts once when MainContent enters composition and is not
        // restarted by recomposition.
        LaunchedEffect(Unit) { StartupEffect(activity, enteredPin)(this) }

        val pinState by activity.viewModel.value.uiState.collectAsState()
        val isUnlocked = pinUnlocked.value
        // A successful PIN entry sets pinUnlocked, which hides the lock even while the stored
        // state still reports locked.
        val isLockedPin = pinState.isLocked && !isUnlocked

        // The initial value true keeps onboarding hidden until the flow emits, so it does not
        // flash before the stored setting is known.
        val onboardingShownState by activity.settingsRepository.onboardingShownFlow.collectAsState(initial = true)
        val onboardingSkipped = remember { mutableStateOf(false) }
        val showOnboarding = !onboardingShownState && !onboardingSkipped.value

        val navController = rememberNavController()

        // Screen to show: 0 splash, 1 PIN entry, 2 onboarding, 3 main navigation, 4 PIN reset, 5 new PIN setup
        val screen = when {
            splashVisible.value -> 0
            isLockedPin && dialogOpen.value && keypadOpen.value -> 5
            isLockedPin && dialogOpen.value -> 4
            isLockedPin -> 1
            showOnboarding -> 2
            else -> 3
        }

        // When screen changes, state remembered inside this block is discarded, so each screen's
        // callbacks are created fresh on entry.
        key(screen) {
            when (screen) {
                3 -> {
                    VoiceCommandHost(navController) { NavHostContent(navController, activity)() }
                }

                1 -> {
                    PinScreen(
                        nextNavigation = "enter",
                        onSubmit = remember(
                            activity
                        ) { PinActions(activity, pinUnlocked) },
                        onContinue = remember { PinActions(error, dialogOpen, 0) },
                        errorMessage = pinState.storedPin
                    )
                }

                5 -> {
                    val onSubmit = remember { NoOpAction() }

                    // Keyed on activity, these handlers are reused across recompositions of this
                    // screen instead of being rebuilt each time.
                    val onSubmitSetup =
                        remember(activity) { SubmitPinHandler(activity, dialogOpen, keypadOpen, pinUnlocked) }
                    val onResetPin = remember(activity) {
                        PinResetAction(
                            activity,
                            dialogOpen,
                            keypadOpen,
                            pinUnlocked
                        )
                    }

                    PinScreen(
                        nextNavigation = "setup",
                        onSubmit = onSubmit,
                        onSubmitSetup = onSubmitSetup,
                        onResetPin = onResetPin
                    )
                }

                4 -> {

                    PinResetScreen(
                        enteredPin.value,
                        loading.value,
                        error.value,
                        remember(activity) { PinSubmitAction(activity, loading, error, keypadOpen) },
                        remember { PinActions(error, dialogOpen, 1) })
                }

                0 -> {
                    AnimatedSplashScreen(remember { FlagSetter(splashVisible, 0) })
                }

                2 -> {
                    OnboardingScreen(
                        onFinish = remember { FlagSetter(onboardingSkipped, 1) }
                    )
                }
            }
        }
    }
}

/** The activity's content under the theme: [MainContent] for this activity. */
@Composable
internal fun MainActivityBody(activity: MainActivity) {
    remember(activity) { MainContent(activity) }()
}
