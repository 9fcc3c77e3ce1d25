/*
 * Builds the dashboard's top app bar from three separate composables: a title driven by the
 * dashboard data state, a back button calling onBack and a help action calling onHelp.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.domain.model.DashboardData
import com.alnotec.mobile.ui.theme.topBarColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DashboardTopBar(dataState: State<DashboardData>, onBack: () -> Unit, onHelp: () -> Unit) {
    // The actions slot hands its RowScope receiver through to DashboardTopBarActions; title,
    // navigation icon and action icons are all drawn white over the theme's topBarColor container.
    TopAppBar(
        title = { DashboardTopBarTitle(dataState) },
        navigationIcon = { DashboardTopBarNavigation(onBack) },
        actions = { DashboardTopBarActions(this, onHelp) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = topBarColor,
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}
