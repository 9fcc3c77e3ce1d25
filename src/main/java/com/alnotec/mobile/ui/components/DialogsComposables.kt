/*
 * Holds ready-made composable lambdas for dialog slots: a warning icon, OK and cancel labels, and
 * an empty body. As fields of a singleton object, each lambda is created once and the same
 * instance is passed to every caller.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.ui.theme.warningColor

internal object DialogsComposables {

    @JvmField
    val warningIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Warning, null, Modifier.size(32.dp), tint = warningColor)
    }

    /**
     * The RowScope receiver matches the content slot of Material 3 buttons, so the lambda can be
     * passed straight to one.
     */
    @JvmField
    val okButtonText: @Composable RowScope.() -> Unit = {
        Text("ОК", fontWeight = FontWeight.SemiBold)
    }

    @JvmField
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }

    @JvmField
    val boldCancelButtonText: @Composable RowScope.() -> Unit = {
        Text("Отмена", fontWeight = FontWeight.SemiBold)
    }

    /**
     * Emits nothing, for slots that require a lambda.
     */
    @JvmField
    val emptyContent: @Composable () -> Unit = {
    }

    @JvmField
    val secondOkButtonText: @Composable RowScope.() -> Unit = {
        Text("ОК", fontWeight = FontWeight.SemiBold)
    }
}
