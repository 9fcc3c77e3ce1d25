/*
 * Sets the has-meters flag to true once the current dashboard data reports a positive meter count;
 * it never sets the flag back to false.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alnotec.mobile.domain.model.DashboardData

internal suspend fun DashboardMetersEffect(dataState: State<DashboardData>, hasMetersState: MutableState<Boolean>) {
    val s = dataState.value
    if (s.totalMeters > 0) hasMetersState.value = true
}
