/*
 * Lays out the log viewer body inside the caller's padding: a dark tab row, a tinted header with
 * the log summary, then either an empty-log placeholder or the log list. All state comes in
 * through the constructor, and the class only reads or forwards it. selectedTab is read by the tab
 * row, the placeholder icon and the list, so one index change recomposes all three.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Values are forwarded under other names: contentColor goes to the header as sizeBytes, logsState
 * as limitState and filters as the list's listStates, so the Long passed here is a size, not a
 * color.
 */
internal class ViewLogsBody(
    private val tintColor: Color,
    private val logs: List<String>,
    private val selectedTab: MutableIntState,
    private val tabs: List<LogTab>,
    private val contentColor: Long,
    private val logsState: State<Int>,
    private val filters: List<LazyListState>,
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The incoming padding wraps the whole column, so tabs, header and content all sit inside
        // the area the caller leaves free.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top
        ) {
            // selectedTabIndex reads intValue during composition, so any write to selectedTab
            // recomposes the row and moves the indicator.
            TabRow(
                selectedTabIndex = selectedTab.intValue,
                containerColor = Color(0xFF263238),
                contentColor = androidx.compose.ui.graphics.Color.White
            ) {
                ViewLogsTabsContent(tabs = this@ViewLogsBody.tabs, selectedIndex = this@ViewLogsBody.selectedTab)
            }
            // The header background is the tint at 8% alpha, while LogsHeaderContent receives the
            // full tint.
            Surface(
                modifier = Modifier
                    .fillMaxWidth(),
                color = this@ViewLogsBody.tintColor.copy(
                    alpha = 0.08f
                )
            ) {
                LogsHeaderContent(
                    contentColor = this@ViewLogsBody.tintColor,
                    logs = this@ViewLogsBody.logs,
                    sizeBytes = this@ViewLogsBody.contentColor,
                    limitState = this@ViewLogsBody.logsState
                )
            }
            // With an empty list, the placeholder takes the whole remaining area, so
            // LogsListContent is never composed without logs.
            if (this@ViewLogsBody.logs.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // selectedTab.intValue indexes tabs with no bounds check, so it must stay
                        // between 0 and tabs.size - 1 or this line throws.
                        Icon(
                            imageVector = this@ViewLogsBody.tabs[this@ViewLogsBody.selectedTab.intValue].icon,
                            contentDescription = null,
                            modifier = Modifier.size(
                                56.dp
                            ),
                            tint = this@ViewLogsBody.tintColor.copy(
                                alpha = 0.2f
                            )
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = "Лог пуст",
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                                .copy(
                                    alpha = 0.5f
                                ),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            } else {
                // The list sits on a fixed dark background that ignores the theme, inset by 8 dp
                // and rounded to 12 dp.
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            8.dp
                        ),
                    shape = RoundedCornerShape(12.dp),
                    color = Color(0xFF1A1A2E),
                    tonalElevation = 2.dp
                ) {
                    // All list states go in together with the selected tab state, instead of a
                    // single state picked here.
                    LogsListContent(
                        listStates = this@ViewLogsBody.filters,
                        logs = this@ViewLogsBody.logs,
                        pageIndex = this@ViewLogsBody.selectedTab
                    )
                }
            }
        }
    }
}
