/*
 * Builds the Material 3 top app bar for the subscriber card, with personalAccount in the title,
 * the back callback in the navigation slot, and the help callback, state holder and context in the
 * actions slot. The MutableState itself is passed rather than its value, so the actions see the
 * record the caller holds, including null.
 */
package com.alnotec.mobile.ui.screens.cards

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.domain.model.Vedomost
import com.alnotec.mobile.ui.theme.accent

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CardAbonTopBar(
    personalAccount: Int,
    onNavigateBack: () -> Unit,
    onHelpClick: () -> Unit,
    vedomostState: MutableState<Vedomost?>,
    context: Context,
) {
    // All content colors are white so the title and icons stand out on the accent container.
    TopAppBar(
        title = { CardAbonTitle(personalAccount) },
        navigationIcon = {
            CardAbonNavigationIcon(
                onNavigateBack,
            )
        },
        actions = {
            CardAbonActions(
                onHelpClick,
                vedomostState,
                context,
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = accent,
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White,
            actionIconContentColor = Color.White,
        ),
    )
}
