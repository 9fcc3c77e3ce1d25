/*
 * Shows the top-bar photo action. On each recomposition it reads the shared pokaz state. Only when
 * a pokaz is loaded and reports a photo does it show an icon button, and a tap on it sets the
 * shared show-photo flag to true.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.alnotec.mobile.domain.model.Pokaz

internal class CardWcountActions(
    private val pokazState: MutableState<Pokaz?>,
    private val showPhotoState: MutableState<Boolean>,
) {
    @Composable
    operator fun RowScope.invoke() {
        val pokaz = pokazState.value
        // A null pokaz, or one whose hasPhoto is false, leaves the actions row empty.
        if (pokaz != null && pokaz.hasPhoto) {
            val onShowPhoto = remember {
                {
                    showPhotoState.value = true
                }
            }
            IconButton(
                onClick = onShowPhoto,
                content = { Icon(Icons.Default.Photo, contentDescription = null) },
            )
        }
    }
}
