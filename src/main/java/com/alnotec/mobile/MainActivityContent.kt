/*
 * Reads theme, display-mode and subscriber-row colour settings from the activity's settings
 * repository as Compose state, builds a SubscriberRowColors from the five stored colour ints, and
 * wraps MainActivityBody in SprnTheme with them. Each flow is collected with an initial value, so
 * the first composition uses those defaults until the repository emits, and any later emission
 * recomposes the theme and everything under it.
 */
package com.alnotec.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.ui.theme.SprnTheme
import com.alnotec.mobile.ui.theme.SubscriberRowColors

internal class MainActivityContent(private val activity: MainActivity) {

    @Composable
    fun Content() {
        // collectAsState keeps this composable subscribed to the flow for as long as it stays in
        // composition, and themeScheme reads 0 until the first emission.
        val themeScheme by activity.settingsRepository.themeSchemeFlow.collectAsState(initial = 0)
        val settings = activity.settingsRepository
        val performanceMode by settings.performanceModeFlow.collectAsState(initial = false)
        val darkMode by settings.darkModeFlow.collectAsState(initial = 0)
        val fieldMode by settings.fieldModeFlow.collectAsState(initial = false)
        // Colours are stored as Int and wrapped with Color(Int), which reads them as ARGB; these
        // literals apply only before the repository's first emission.
        val allRead by settings.subColorAllReadFlow.collectAsState(initial = 0xFFBDBDBD.toInt())
        val partiallyRead by settings.subColorPartiallyReadFlow.collectAsState(initial = 0xFFFFFFE0.toInt())
        val disabled by settings.subColorDisabledFlow.collectAsState(initial = 0xFFFFCDD2.toInt())
        val notRead by settings.subColorNotReadFlow.collectAsState(initial = 0xFFFFFFFF.toInt())
        val selected by settings.subColorSelectedFlow.collectAsState(initial = 0xFF90CAF9.toInt())
        val subscriberColors = SubscriberRowColors(
            allRead = Color(allRead),
            partiallyRead = Color(partiallyRead),
            disabled = Color(disabled),
            notRead = Color(notRead),
            selected = Color(selected)
        )
        SprnTheme(
            themeScheme = themeScheme,
            subscriberColors = subscriberColors,
            performanceMode = performanceMode,
            darkModeSetting = darkMode,
            fieldMode = fieldMode
        ) {
            MainActivityBody(activity)
        }
    }
}
