/*
 * Builds a Material 3 top app bar from small callable helper classes that are created again on
 * each composition. The title comes from titleId, and the back arrow calls onBack. The pokaz and
 * show-photo states go straight through to the actions, so the bar reads and writes the same state
 * as the rest of the screen. All bar content is coloured white on topBarColor.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.ui.theme.topBarColor

@OptIn(ExperimentalMaterial3Api::class)
internal class CardWcountTopBar(
    private val titleId: Int,
    private val onBack: () -> Unit,
    private val pokazState: MutableState<Pokaz?>,
    private val showPhotoState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = { CardWcountTitle(titleId)() },
            navigationIcon = { NavigationIconButton(onBack)() },
            actions = { with(CardWcountActions(pokazState, showPhotoState)) { invoke() } },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = topBarColor,
                navigationIconContentColor = Color.White,
                titleContentColor = Color.White,
                actionIconContentColor = Color.White,
            ),
        )
    }
}
