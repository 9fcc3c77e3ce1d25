/*
 * Builds the card screen's top app bar: a title picked by titleIndex, a back button that calls
 * onNavigationClick, and white content on PrimaryColor. A photo button appears only while the
 * current Prom is non-null and has a photo. Because promState is read during composition, a change
 * to it recomposes the actions and can add or remove that button.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.ui.theme.PrimaryColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardPromWcountTopBarContent(
    titleIndex: Int, onNavigationClick: () -> Unit,
    promState: MutableState<Prom?>, photoState: MutableState<Boolean>
) {
    val onNav = onNavigationClick

    TopAppBar(
        title = { CardPromWcountTitle(titleIndex) },
        navigationIcon = { IconButton(onClick = onNav) { BackIcon() } },
        actions = {
            val prom = promState.value
            if (prom != null && prom.hasPhoto) {
                // This remember has no key, so it keeps the first callback built from the
                // photoState passed at that time.
                val onPhotoClick = remember { photoClick(photoState) }
                IconButton(onClick = onPhotoClick) { PhotoIcon() }
            }
        }, colors = TopAppBarDefaults.topAppBarColors(
            containerColor = PrimaryColor,
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}
