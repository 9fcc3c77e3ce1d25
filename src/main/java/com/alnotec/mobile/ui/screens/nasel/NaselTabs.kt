/*
 * Draws the screen's two tabs. Each tab is marked selected when the shared tabIndex equals its
 * position, 0 or 1.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import handlers.VoiceMicClickHandler

@Composable
fun NaselTabs(tabIndex: MutableIntState, items: State<List<Any>>) {
    Tab(
        selected = tabIndex.intValue == 0,
        onClick = remember { VoiceMicClickHandler(tabIndex, 0) },
        text = naselMainText,
    )
    Tab(
        selected = tabIndex.intValue == 1,
        onClick = remember { VoiceMicClickHandler(tabIndex, 1) },
        text = { NaselTabBadgeContent(items) },
    )
}
