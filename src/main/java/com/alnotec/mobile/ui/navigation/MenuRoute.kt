/*
 * Connects the main menu screen to state and callbacks owned by the caller. Each composition reads
 * the current value of every passed-in state and hands it to the screen. The callbacks write back
 * into the mutable states, so actions on the screen change what the next composition shows. The
 * route keeps no state of its own beyond these references.
 */
package com.alnotec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnotec.mobile.ui.screens.menu.MainMenuScreen
import java.util.Date

internal class MenuRoute(
    val navController: NavHostController,
    val onBeforeNavigate: () -> Unit,
    val onOpen: () -> Unit,
    val onSelect: ((Any?) -> Unit) -> Unit,
    val onApply: (Int, Int) -> Unit,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit,
    val nameState: State<String>,
    val emailState: State<String>,
    val birthDateState: State<Date>,
    val flagState: MutableState<Boolean>,
    val progressState: MutableFloatState,
    val countState: MutableIntState,
    val indexState: MutableIntState,
    val textState: MutableState<String>,
    val inputState: MutableState<String?>,
    val toggleState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Reading each value inside the composable subscribes it to that state, so any change
        // triggers a recomposition with fresh values.
        val userName = nameState.value
        val userEmail = emailState.value
        val userBirthDate = birthDateState.value
        val flag = flagState.value
        val progress = progressState.floatValue
        val count = countState.intValue
        val index = indexState.intValue
        val text = textState.value
        val input = inputState.value
        val toggle = toggleState.value
        MainMenuScreen(
            userName,
            userEmail,
            userBirthDate,
            { route: String -> navController.navigate(route) },
            {
                // The hook runs before the pop, while the menu entry is still on top of the stack.
                onBeforeNavigate()
                navController.popBackStack()
            },
            onOpen,
            onSelect,
            {
                // Applies the current selection and resets the menu state
                onApply(countState.intValue, indexState.intValue)
                // onApply reads the states at click time, not the count and index captured at
                // composition. The reset then sets input to an empty string rather than null,
                // which the screen receives as empty through orEmpty either way.
                flagState.value = false
                progressState.floatValue = 0f
                textState.value = ""
                inputState.value = ""
                toggleState.value = false
            },
            onConfirm,
            onDismiss,
            progress,
            count,
            index,
            text,
            flag,
            input.orEmpty(),
            toggle,
            { inputState.value = "" }
        )
    }
}
