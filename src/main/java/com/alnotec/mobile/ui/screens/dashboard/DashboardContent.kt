/*
 * Lays out the dashboard screen as one vertically scrolling column of animated cards, or a shimmer
 * placeholder while loading. The class holds State objects and callbacks from its caller and reads
 * them inside invoke, so changes to the loading flag, the dashboard data or the selected-tab value
 * recompose the screen. Every card receives selectedTabState, either as its current value or as
 * the State itself. Several cards are optional and appear only when their part of the dashboard
 * data is positive or non-empty.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.alnotec.mobile.domain.model.DashboardData
import com.alnotec.mobile.ui.components.ScaleInAnimation
import com.alnotec.mobile.ui.components.shimmerLoading

/**
 * Holding State objects rather than plain values means each read happens during composition and is
 * tracked, so the screen updates without the caller rebuilding this class.
 */
internal class DashboardContent(
    private val isLoadingState: State<Boolean>,
    private val onRefresh: () -> Unit,
    private val dashboardState: State<DashboardData>,
    private val selectedTabState: State<Float>,
    private val onItemClick: (Int) -> Unit,
    private val viewModel: DashboardViewModel,
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The whole column is replaced by the shimmer while loading, so none of the cards below
        // compose until the flag turns false.
        if (isLoadingState.value) {
            shimmerLoading(8, 6)
        } else {
            // The delegate reads dashboardState.value on each access, so every card below sees the
            // latest dashboard snapshot.
            val dashboard by dashboardState

            // The scaffold padding is applied before verticalScroll, so it stays fixed around the
            // viewport. The 12.dp padding comes after the scroll, so it scrolls with the content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The header and sales row both use a delay of 0 and animate together. The other
                // delays rise in steps from 30 to 500 ms, so the cards further down appear later.
                ScaleInAnimation(delayMillis = 0) {
                    DashboardHeaderCard(dashboard, selectedTabState.value, onRefresh)
                }

                // A promTotal of zero or below hides the card entirely rather than showing an
                // empty one.
                if (dashboard.promTotal > 0) {
                    ScaleInAnimation(delayMillis = 30) {
                        PromCard(dashboard, selectedTabState.value)
                    }
                }

                ScaleInAnimation(delayMillis = 0) {
                    SalesStatsRow(onItemClick, dashboard, selectedTabState.value)
                }

                ScaleInAnimation(delayMillis = 50) {
                    OrdersStatsRow(onItemClick, dashboard, selectedTabState.value)
                }

                ScaleInAnimation(delayMillis = 100) {
                    ReturnsStatsRow(onItemClick, dashboard, selectedTabState.value)
                }

                ScaleInAnimation(delayMillis = 150) {
                    // This row and the summary and dynamics cards take the State objects
                    // themselves and read them on their own.
                    DashboardStatsRow(onItemClick, dashboardState, selectedTabState)
                }

                // Долги сетей и неплательщиков
                ScaleInAnimation(delayMillis = 200) {
                    // Each of the three cards has weight 1f, so they split the row width equally,
                    // with 6.dp gaps between them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Each click passes the type code of the matching DashboardMenuModal entry
                        // to onItemClick, so the caller decides what opens.
                        DebtStatCard(
                            title = "Сети",
                            amount = dashboard.debtSeti,
                            progress = selectedTabState.value,
                            color = Color(0xFF795548),
                            modifier = Modifier.weight(1f),
                            onClick = { onItemClick(DashboardMenuModal.DebtSeti.type) }
                        )
                        DebtStatCard(
                            title = "Долг Неплат.",
                            amount = dashboard.debtNeplat,
                            progress = selectedTabState.value,
                            color = Color(0xFFE65100),
                            modifier = Modifier.weight(1f),
                            onClick = { onItemClick(DashboardMenuModal.DebtNeplat.type) }
                        )
                        CountStatCard(
                            title = "Неплатившие",
                            count = dashboard.neplatCount,
                            progress = selectedTabState.value,
                            color = Color(0xFFBF360C),
                            modifier = Modifier.weight(1f),
                            onClick = { onItemClick(DashboardMenuModal.NeplatListScreen.type) }
                        )
                    }
                }

                ScaleInAnimation(delayMillis = 250) {
                    DashboardSummaryContent(dashboardState, selectedTabState)
                }

                ScaleInAnimation(delayMillis = 280) {
                    DetailedStatsCard(dashboard, selectedTabState.value)
                }

                // The card is skipped when there are no payment days, and it is the only card that
                // receives the view model.
                if (dashboard.paymentDays.isNotEmpty()) {
                    ScaleInAnimation(delayMillis = 300) {
                        PaymentDaysCard(viewModel, dashboard, selectedTabState.value)
                    }
                }

                if (dashboard.snytoPokByWhcode.isNotEmpty()) {
                    ScaleInAnimation(delayMillis = 400) {
                        SnytoByWarehouseCard(dashboard, selectedTabState.value)
                    }
                }

                // One non-empty list is enough; the card is hidden only when both the plan and the
                // fact series are empty.
                if (dashboard.snytoPlanByGday.isNotEmpty() || dashboard.snytoFactByDate.isNotEmpty()) {
                    ScaleInAnimation(delayMillis = 500) {
                        DashboardDynamicsCard(dashboardState, selectedTabState)
                    }
                }

                // Because of spacedBy, the column adds a 10.dp gap before this spacer. The content
                // therefore ends with 10 + 16 + 12 = 38.dp of space below the last card.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
