/*
 * Builds the screen's top app bar on the primary colour, with the title and all icons in white. It
 * only wires parts together. The header reads the screen state and the back button gets navClick.
 * Every other parameter goes unchanged to the action row, so the state shared with the actions
 * stays owned by the caller.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.alnotec.mobile.ui.theme.AppPrimaryColor

/**
 * TopAppBar is an experimental Material 3 API, so this opt-in is needed for the call to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NaselTopBar(
    state: State<NaselState>,
    navClick: () -> Unit,
    onHelpClick: () -> Unit,
    viewModel: NaselViewModel,
    onFilterClick: () -> Unit,
    tabIndex: MutableIntState,
    highlighted: MutableState<Boolean>,
    topActionOne: MutableState<Boolean>,
    topActionTwo: MutableState<Boolean>,
) {
    TopAppBar(
        title = { NaselHeader(state) },
        navigationIcon = { NaselBackButton(navClick) },
        actions = {
            NaselTopBarActions(
                onHelpClick = onHelpClick,
                viewModel = viewModel,
                onFilterClick = onFilterClick,
                state = state,
                tabIndex = tabIndex,
                highlighted = highlighted,
                topActionOne = topActionOne,
                topActionTwo = topActionTwo,
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppPrimaryColor,
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White,
            actionIconContentColor = Color.White,
        ),
    )
}
