/*
 * Shows the log lines in a padded lazy column whose scroll state is taken from the list of states
 * by the current page index.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import loglines.LogLinesListContent

@Composable
internal fun LogsListContent(
    listStates: List<LazyListState>,
    logs: List<String>,
    pageIndex: MutableIntState,
) {
    // Reading pageIndex here recomposes on a page change and swaps in that page's list state; the
    // index must be valid for listStates.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        state = listStates[pageIndex.intValue],
        verticalArrangement = Arrangement.spacedBy(1.dp),
        content = remember(logs) {
            // The content is rebuilt only when logs changes; pageIndex is passed as the state
            // object itself, so a page change alone does not rebuild it.
            LogLinesListContent(logs, pageIndex)
        }
    )
}
