/*
 * Provides search and clear icons as stored composable lambdas, both tinted with the theme's
 * onSurfaceVariant color. The strings passed are content descriptions read by accessibility
 * services.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal object SearchBarComposables {

    @JvmField
    val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, "Поиск", tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    @JvmField
    val clearIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Clear, "Очистить", tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
