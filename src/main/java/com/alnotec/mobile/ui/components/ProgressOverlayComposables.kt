/*
 * Supplies a cancel button label tinted with the theme's error color, shaped as a RowScope lambda
 * for button content slots.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ProgressOverlayComposables {

    @JvmField
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("Отмена", color = MaterialTheme.colorScheme.error)
    }
}
