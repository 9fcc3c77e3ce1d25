/*
 * Renders the search glyph tinted with a fixed highlight colour while isSearchHighlighted is true,
 * and white otherwise; the tint follows the flag whenever the caller changes it.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * Search icon with tint reflecting highlight state.
 */
@Composable
fun NaselSearchIcon(isSearchHighlighted: MutableState<Boolean>) {
    Icon(
        Icons.Filled.Search,
        contentDescription = "Быстрый поиск",
        tint = if (isSearchHighlighted.value) Color(0xFFFFD54F) else Color.White
    )
}
