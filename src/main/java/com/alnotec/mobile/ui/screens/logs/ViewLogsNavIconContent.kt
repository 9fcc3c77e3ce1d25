/*
 * Wraps the caller's back callback in an icon button showing the shared navigation icon.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun ViewLogsNavIconContent(
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        content = navigationIconContent
    )
}
