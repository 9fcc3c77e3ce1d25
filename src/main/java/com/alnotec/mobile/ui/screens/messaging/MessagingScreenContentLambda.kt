/*
 * Draws the messaging screen body: a row of three tabs above the content for whichever tab the
 * state marks as selected. Every visual choice reads uiState.value.selectedTab. A tab click calls
 * viewModel.setSelectedTab, the state changes, and recomposition moves the indicator, recolours
 * the row and swaps the list below. The selected index is used to index both tabColors and the tab
 * positions, so it must stay within 0..2, and tabColors needs at least three entries.
 */
package com.alnotec.mobile.ui.screens.messaging

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Constructor fields carry the inputs, and uiState is held as a State rather than a copied value.
 * Reads of uiState.value inside invoke therefore see the current state and trigger recomposition
 * when it changes.
 */
internal class MessagingScreenContentLambda(
    private val tabColors: List<Color>,
    private val context: Context,
    private val viewModel: MessagingViewModel,
    private val uiState: State<MessagingUiState>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Applies the caller's padding first, so the tabs and the list both stay inside the insets
        // it passes in.
        Column(modifier = Modifier.fillMaxSize().padding(padding), verticalArrangement = Arrangement.Top) {
            // Row content colour and indicator colour both come from tabColors at the selected
            // index. For example, with selectedTab 2 the row and the 3 dp indicator both take
            // tabColors[2].
            TabRow(
                selectedTabIndex = uiState.value.selectedTab,
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = tabColors[uiState.value.selectedTab],
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[uiState.value.selectedTab]),
                        height = 3.dp,
                        color = tabColors[uiState.value.selectedTab],
                    )
                },
            ) {
                // TabRow counts its children in declaration order. These tab positions must
                // therefore match the indices passed to setSelectedTab and the branches of the when
                // below.
                Tab(
                    selected = uiState.value.selectedTab == 0,
                    onClick = { viewModel.setSelectedTab(0) },
                    text = { Text("Contacts") },
                    icon = { Icon(Icons.Default.Contacts, null, Modifier.size(20.dp)) },
                    selectedContentColor = tabColors[0],
                    unselectedContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Tab(
                    selected = uiState.value.selectedTab == 1,
                    onClick = { viewModel.setSelectedTab(1) },
                    text = { Text("Templates") },
                    icon = { Icon(Icons.AutoMirrored.Filled.Message, null, Modifier.size(20.dp)) },
                    selectedContentColor = tabColors[1],
                    unselectedContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Tab(
                    selected = uiState.value.selectedTab == 2,
                    onClick = { viewModel.setSelectedTab(2) },
                    text = { Text("History") },
                    icon = { Icon(Icons.Default.History, null, Modifier.size(20.dp)) },
                    selectedContentColor = tabColors[2],
                    unselectedContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // With no else branch, only indices 0, 1 and 2 render anything under the tabs.
            when (uiState.value.selectedTab) {
                // Builds three ContactActionHandler instances on each recomposition of this
                // branch: two from context with 0 and 1, and one from viewModel with 2.
                // ContactsList receives them in that order after the contacts.
                0 ->
                    ContactsList(uiState.value.contacts, ContactActionHandler(context, 0), ContactActionHandler(context, 1), ContactActionHandler(viewModel, 2))

                // Templates and history are passed straight from the current state, with no
                // handlers attached.
                1 -> TemplatesList(uiState.value.templates)
                2 -> HistoryList(uiState.value.history)
            }
        }
    }
}
