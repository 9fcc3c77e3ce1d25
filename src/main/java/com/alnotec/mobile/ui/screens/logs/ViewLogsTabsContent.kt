/*
 * Builds one Material Tab for each LogTab, and selection follows an index held in a shared
 * MutableIntState. Clicking a tab passes that state and the tab's index to SelectTabAction.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import actions.SelectTabAction

@Composable
internal fun ViewLogsTabsContent(
    tabs: List<LogTab>,
    selectedIndex: androidx.compose.runtime.MutableIntState
) {
    tabs.forEachIndexed { index, tab ->
        val selected = selectedIndex.intValue == index
        // A selected tab uses its own color and the others use white at 70% alpha. For example,
        // with intValue 1 only the second tab is colored, and its label and icon get the same
        // color.
        val contentColor = if (selected) tab.color else androidx.compose.ui.graphics.Color.White.copy(alpha = 0.7f)
        Tab(
            selected = selected,
            onClick = SelectTabAction(selectedIndex, index),
            modifier = Modifier
                .height(56.dp),
            text = { ViewLogsTabLabelContent(tab, selected, contentColor) },
            icon = { ViewLogsTabIconContent(tab, contentColor) },
            selectedContentColor = tab.color,
            unselectedContentColor = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.7f)
        )
    }
}
