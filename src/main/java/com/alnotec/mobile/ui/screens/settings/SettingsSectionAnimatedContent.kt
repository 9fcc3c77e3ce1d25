/*
 * Wraps a section body in a full-width column with 16.dp padding at the sides and bottom and none
 * at the top. It is typed as a composable function of AnimatedVisibilityScope, the shape of
 * AnimatedVisibility's content, so it can be passed in directly as the animated part of a section.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SettingsSectionAnimatedContent(
    private val content: @Composable ColumnScope.() -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(receiver: AnimatedVisibilityScope) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp), verticalArrangement = Arrangement.Top, content = content)
    }
}
