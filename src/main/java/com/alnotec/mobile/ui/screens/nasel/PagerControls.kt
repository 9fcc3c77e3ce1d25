/*
 * Draws a pager bar with first and previous buttons, a page and position summary, and next and
 * last buttons. All page numbers are worked out again on each recomposition from totalCount,
 * pageSize and the zero-based page in the state. The buttons hand navigation to the view model,
 * and their enabled flags are set from the same figures. The second info line depends on whether
 * the selected item is among the loaded items.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NavigateBefore
import androidx.compose.material.icons.filled.NavigateNext
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PagerControls(
    vm: NaselViewModel,
    state: State<NaselState>
) {
    // Ceiling division on the record count: 45 records at 20 per page give 44 / 20 + 1 = 3 pages,
    // and zero records give 0.
    val totalPages = if (state.value.totalCount > 0) (state.value.totalCount - 1) / state.value.pageSize + 1 else 0
    // Index of the selection within the loaded page, matched by key; -1 when nothing is
    // selected or the selection is on another page.
    val selectedIdx = state.value.selectedItem?.let { si -> state.value.items.indexOfFirst { it.key == si.key } } ?: -1
    // This is the number of items loaded on the current page, not the number of pages.
    val pageCount = state.value.items.size
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left: first + previous page
        Row(horizontalArrangement = Arrangement.Start) {
            // The page is zero-based, so this button is off on the first page.
            IconButton(
                onClick = NaselSendActions(vm, 0)
                , enabled = state.value.page > 0
            ) {
                Icon(Icons.Default.SkipPrevious, contentDescription = "Первая стр")
            }
            IconButton(
                onClick = vm::prevPage,
                enabled = state.value.page > 0
            ) {
                Icon(Icons.Default.NavigateBefore, contentDescription = "Пред.стр")
            }
        }

        // Center: info
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "Стр. ${state.value.page + 1} из $totalPages | ${state.value.totalCount}",
                fontWeight = FontWeight.Bold,
                fontSize = 13.sp,
                maxLines = 1
            )
            val infoText = when {
                selectedIdx >= 0 -> {
                    // The one-based record number across all pages: on page 2 with 20 per page and
                    // selectedIdx 4, this gives 2 * 20 + 4 + 1 = 45.
                    val recNo = state.value.page * state.value.pageSize + selectedIdx + 1
                    "Поз. ${selectedIdx + 1} из $pageCount  \u00B7  \u2116$recNo"
                }
                // With no selection on this page, only the loaded count is shown; an empty page
                // gives an empty string, so the second Text is skipped.
                pageCount > 0 -> "На странице: $pageCount"
                else -> ""
            }
            if (infoText.isNotEmpty()) {
                Text(infoText, fontWeight = FontWeight.Medium, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
            }
        }

        // Right: next + last page
        Row(horizontalArrangement = Arrangement.Start) {
            // Next stays on while the next page's first record is inside totalCount: with 45
            // records at 20 per page, page 1 gives 40 < 45 and page 2 gives 60, which is not less.
            val nextEnabled = (state.value.page + 1) * state.value.pageSize < state.value.totalCount
            IconButton(
                onClick = vm::nextPage,
                enabled = nextEnabled
            ) {
                Icon(Icons.Default.NavigateNext, contentDescription = "След.стр")
            }
            // The zero-based index of the last page: 44 / 20 = 2 for 45 records. An empty list
            // gives 0, so this button stays off.
            val lastPage = if (state.value.totalCount > 0) (state.value.totalCount - 1) / state.value.pageSize else 0
            IconButton(
                onClick = { vm.loadReadings(lastPage) },
                enabled = state.value.page < lastPage
            ) {
                Icon(Icons.Default.SkipNext, contentDescription = "Последняя стр")
            }
        }
    }
}
