/*
 * Renders a list of rows as a scrollable table with a header row, or a single placeholder text
 * when the list is empty.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun DashboardTable(rowsState: State<List<*>>) {
    val s = rowsState.value
    // An empty list shows only the text and no header; otherwise the column is capped at 400 dp
    // tall with 4 dp gaps between items.
    if (s.isEmpty()) Text("Нет данных") else LazyColumn(
        modifier = Modifier.heightIn(max = 400.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        item { TableHeader() }
        // TableRow receives each row's zero-based index alongside the row itself, so the first
        // data row gets 0.
        itemsIndexed(s) { i, row -> TableRow(i, row) }
    }
}
