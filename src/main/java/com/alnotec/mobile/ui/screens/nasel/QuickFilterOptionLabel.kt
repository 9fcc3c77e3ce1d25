/*
 * Draws one quick-filter option's label at 15 sp. It compares option with selectedOption using ==,
 * so the weight follows QuickFilterField's equality.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Label content for a quick-filter option; the selected option is shown bold.
 */
internal class QuickFilterOptionLabel(
    private val option: QuickFilterField,
    private val selectedOption: QuickFilterField,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = option.label,
            fontSize = 15.sp,
            fontWeight = if (option == selectedOption) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
