/*
 * Builds the main-menu top bar in Jetpack Compose, where every visible change is driven by
 * MutableState objects the caller passes to MainMenuTopBarContent rather than by state held here.
 * invoke() must run inside composition because it calls remember. Each click handler is created
 * once per call site and reused on recomposition; only the onSelect, onDismiss and launch-action
 * handlers are keyed to their inputs. Of all the states, only menuExpanded is read here; the rest
 * are only handed on to the handlers.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.R
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase
import com.alnotec.mobile.ui.components.StatusBar
import com.alnotec.mobile.ui.theme.appBarColor
import kotlinx.coroutines.CoroutineScope
import menuactions.IndexedStateHandler
import menuactions.ResetStateHandler
import menuactions.ToggleStateHandler
import menuactions.ValueHandler

// Top app bar of the main menu: status bar, drawer button and the overflow menu.
// The trailing number given to each handler selects which click action it performs.
class MainMenuTopBarContent(
    private val drawerOpen: MutableState<Boolean>,
    private val menuExpanded: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val appUpdateUseCase: AppUpdateUseCase,
    private val settingsRepository: SettingsRepository,
    private val onSelect: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val languageDialogOpen: MutableState<Boolean>,
    private val logoutDialogOpen: MutableState<Boolean>,
    private val updateChecking: MutableState<Boolean>,
    private val updateDialogMessage: MutableState<String?>,
    private val updateDialogVisible: MutableState<Boolean>,
    private val foundVersion: MutableState<String?>,
    private val downloadNeeded: MutableState<Boolean>,
    private val feedbackDialogOpen: MutableState<Boolean>,
    private val shareDialogOpen: MutableState<Boolean>,
) {
    /**
     * The opt-in covers the Material3 top-bar APIs marked with ExperimentalMaterial3Api; without
     * it the TopAppBar and TopAppBarDefaults calls below do not compile.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The title is empty, so all content sits in the actions slot at the bar's trailing edge,
        // and the colors make the action icons white on appBarColor.
        TopAppBar(
            title = {},
            actions = {
                StatusBar()
                Spacer(Modifier.width(4.dp))

                IconButton(
                    onClick = remember { ResetStateHandler(drawerOpen, 1) },
                    content = {
                        Icon(painterResource(id = R.drawable.icon_categories), contentDescription = null)
                    },
                )
                Box {
                    // The Box anchors the menu: DropdownMenu positions itself relative to its
                    // parent, so wrapping the menu button and the popup together makes the popup
                    // open under this button. The drawer button above uses the same
                    // ResetStateHandler type, with drawerOpen and tag 1; this one uses
                    // menuExpanded and tag 2.
                    IconButton(
                        onClick = remember { ResetStateHandler(menuExpanded, 2) },
                        content = {
                            Icon(painterResource(id = R.drawable.icon_menu), contentDescription = null)
                        },
                    )

                    // Reading menuExpanded.value here subscribes this scope, so any write to that
                    // state, from the handlers below or from the caller, opens or closes the popup
                    // on the next recomposition. Dismissal by an outside tap or back press goes
                    // through its own remembered handler with tag 3.
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = remember { ResetStateHandler(menuExpanded, 3) },
                    ) {
                        // The language and logout items each get menuExpanded plus the state for
                        // their own dialog, tagged 0 and 1 among the ToggleStateHandler calls; the
                        // same two-state shape repeats for feedback (2), share (3) and close (4).
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_language)) },
                            onClick = remember { ToggleStateHandler(menuExpanded, languageDialogOpen, 0) },
                            leadingIcon = { Icon(painterResource(id = R.drawable.icon_language), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.menu_logout)) },
                            onClick = remember { ToggleStateHandler(menuExpanded, logoutDialogOpen, 1) },
                            leadingIcon = { Icon(painterResource(id = R.drawable.icon_logout), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )

                        // Keyed on the scope, the use case and the repository, so a new
                        // MainMenuLaunchAction is built only when one of those changes. The
                        // MutableState arguments are not keys, so the handler keeps the state
                        // objects it captured first. It is the only handler given updateChecking,
                        // updateDialogMessage, updateDialogVisible, foundVersion and
                        // downloadNeeded.
                        val onClearCacheClick = remember(coroutineScope, appUpdateUseCase, settingsRepository) {
                            MainMenuLaunchAction(coroutineScope, menuExpanded, updateChecking, appUpdateUseCase, updateDialogMessage, updateDialogVisible, foundVersion, settingsRepository, downloadNeeded)
                        }

                        // The item labelled general settings uses the handler built above rather
                        // than an inline remember.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_general_settings)) },
                            onClick = onClearCacheClick,
                            leadingIcon = { Icon(painterResource(id = R.drawable.icon_key), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )
                        // Dividers split the menu into groups: settings, information pages,
                        // sharing, exit and close.
                        HorizontalDivider()
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_feedback)) },
                            onClick = remember { ToggleStateHandler(menuExpanded, feedbackDialogOpen, 2) },
                            leadingIcon = { Icon(painterResource(id = R.drawable.icon_feedback), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )
                        // Privacy policy, check update and about share one pattern: a fixed first
                        // argument (0, 1 and 2 respectively), menuExpanded and onSelect.
                        // remember(onSelect) rebuilds the handler whenever the caller supplies a
                        // different lambda, so an old callback is not kept.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_privacy_policy)) },
                            onClick = remember(onSelect) { IndexedStateHandler(0, menuExpanded, onSelect) },
                            leadingIcon = { Icon(painterResource(id = R.drawable.icon_privacy_policy), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_check_update)) },
                            onClick = remember(onSelect) { IndexedStateHandler(1, menuExpanded, onSelect) },
                            leadingIcon = { Icon(painterResource(id = R.drawable.icon_update), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_about)) },
                            onClick = remember(onSelect) { IndexedStateHandler(2, menuExpanded, onSelect) },
                            leadingIcon = { Icon(painterResource(id = R.drawable.icon_info), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )
                        HorizontalDivider()
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_share)) },
                            onClick = remember { ToggleStateHandler(menuExpanded, shareDialogOpen, 3) },
                            leadingIcon = { Icon(painterResource(id = R.drawable.ic_share), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )
                        HorizontalDivider()
                        // Exit is the only item given onDismiss, and it is keyed on it the same
                        // way the indexed items are keyed on onSelect.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.menu_exit)) },
                            onClick = remember(onDismiss) { ValueHandler(onDismiss, menuExpanded, 0) },
                            leadingIcon = { Icon(painterResource(id = R.drawable.ic_power), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )
                        HorizontalDivider()
                        // Close passes drawerOpen, the same state the drawer button at the start
                        // of the bar is given, together with menuExpanded.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.menu_close)) },
                            onClick = remember { ToggleStateHandler(menuExpanded, drawerOpen, 4) },
                            leadingIcon = { Icon(painterResource(id = R.drawable.ic_close), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        )
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = appBarColor,
                titleContentColor = Color.White,
                actionIconContentColor = Color.White,
            ),
        )
    }
}
