/*
 * Stores send and cancel button labels plus a warning icon as lambdas created once in a singleton
 * object.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SendProgressDialogComposables {

    @JvmField
    val sendButtonText: @Composable RowScope.() -> Unit = {
        Text("Отправить")
    }

    @JvmField
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }

    /**
     * Unlike the dialog warning icon, this one uses the theme's primary color rather than
     * warningColor. It passes null as the content description, so accessibility services skip it.
     */
    @JvmField
    val warningIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Warning, null, Modifier.size(32.dp), tint = MaterialTheme.colorScheme.primary)
    }
}
