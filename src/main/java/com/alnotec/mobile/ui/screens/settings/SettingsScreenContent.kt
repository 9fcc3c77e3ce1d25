/*
 * Builds the settings screen as one scrollable column of eight collapsible sections, each with a
 * title, an icon, a colour and a section composable. Each section's expanded flag is read from its
 * own MutableState, which the caller owns, so changing a flag recomposes this screen. Each toggle
 * handler is a FlagToggleAction built from that same state and a distinct integer. Every section
 * body except help gets the shared SettingsViewModel and uiState; help gets only the three click
 * callbacks.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Sync
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import settings.FlagToggleAction

import com.alnotec.mobile.ui.screens.pin.PinViewModel

/**
 * The class is itself a composable function that takes PaddingValues, so an instance can be passed
 * wherever a composable content lambda of that shape is expected. All inputs are fixed at
 * construction; only their State values change.
 */
class SettingsScreenContent(
    private val serverToggle: MutableState<Boolean>,
    private val syncToggle: MutableState<Boolean>,
    private val photoToggle: MutableState<Boolean>,
    private val backupToggle: MutableState<Boolean>,
    private val themeToggle: MutableState<Boolean>,
    private val micToggle: MutableState<Boolean>,
    private val securityToggle: MutableState<Boolean>,
    private val helpToggle: MutableState<Boolean>,
    private val settingsViewModel: SettingsViewModel,
    private val uiState: State<SettingsUiState>,
    private val onInputClick: () -> Unit,
    private val pinViewModel: PinViewModel,
    private val showPinDialog: MutableState<Boolean>,
    private val showChangePin: MutableState<Boolean>,
    private val onHelpClick: () -> Unit,
    private val onContactClick: () -> Unit,
    private val onFeedbackClick: () -> Unit
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Modifier order matters: the incoming padding comes before verticalScroll, so it stays
        // outside the scrolling area, while the 16.dp padding comes after it and scrolls with the
        // content. rememberScrollState keeps the scroll offset across recompositions.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues = padding)
            .verticalScroll(state = rememberScrollState())
            .padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Reading serverToggle.value here subscribes this composition to the flag, so flipping
            // it recomposes the column with the section expanded or collapsed. Because remember is
            // keyed on the state object, one FlagToggleAction is kept per state instance rather
            // than rebuilt on every recomposition.
            SettingsSection(title = "Сервер и данные", icon = Icons.Filled.Cloud, iconColor = Color(0xFF1565C0), expanded = (serverToggle.value), onToggle = remember(serverToggle) {
                FlagToggleAction(serverToggle, 3)
            }) {
                ServerSectionContent(settingsViewModel, uiState)
            }
            // The other sections follow the same pattern, each with its own flag and an integer
            // one higher than the section before, running from 3 for the server section to 10 for
            // help.
            SettingsSection(title = "Синхронизация и обновления", icon = Icons.Filled.Sync, iconColor = Color(0xFFE65100), expanded = (syncToggle.value), onToggle = remember(syncToggle) {
                FlagToggleAction(syncToggle, 4)
            }) {
                SyncSectionContent(settingsViewModel, uiState)
            }
            SettingsSection(title = "Фото", icon = Icons.Filled.CameraAlt, iconColor = Color(0xFF6A1B9A), expanded = (photoToggle.value), onToggle = remember(photoToggle) {
                FlagToggleAction(photoToggle, 5)
            }) {
                PhotoSectionContent(settingsViewModel, uiState)
            }
            SettingsSection(title = "Резервы и надёжность", icon = Icons.Filled.Backup, iconColor = Color(0xFF00796B), expanded = (backupToggle.value), onToggle = remember(backupToggle) {
                FlagToggleAction(backupToggle, 6)
            }) {
                BackupSectionContent(settingsViewModel, uiState)
            }
            SettingsSection(title = "Внешний вид", icon = Icons.Filled.Palette, iconColor = Color(0xFFC2185B), expanded = (themeToggle.value), onToggle = remember(themeToggle) {
                FlagToggleAction(themeToggle, 7)
            }) {
                ThemeSectionContent(settingsViewModel, uiState)
            }
            SettingsSection(title = "Ввод показаний", icon = Icons.Filled.Mic, iconColor = Color(0xFF5D4037), expanded = (micToggle.value), onToggle = remember(micToggle) {
                FlagToggleAction(micToggle, 8)
            }) {
                MicSectionContent(uiState, settingsViewModel, onInputClick)
            }
            SettingsSection(title = "Безопасность", icon = Icons.Filled.Lock, iconColor = Color(0xFFD32F2F), expanded = (securityToggle.value), onToggle = remember(securityToggle) {
                FlagToggleAction(securityToggle, 9)
            }) {
                // Security is the only section that gets the PinViewModel and the two dialog flags
                // as MutableState, so its composable can read or set them directly.
                SecuritySectionContent(settingsViewModel, pinViewModel, uiState, showPinDialog, showChangePin)
            }
            SettingsSection(title = "Справка", icon = Icons.AutoMirrored.Filled.HelpOutline, iconColor = Color(0xFF0277BD), expanded = (helpToggle.value), onToggle = remember(helpToggle) {
                FlagToggleAction(helpToggle, 10)
            }) {
                HelpSectionContent(onHelpClick, onContactClick, onFeedbackClick)
            }
            // Adds empty space at the end so the last section can be scrolled clear of the bottom
            // edge.
            Spacer(modifier = Modifier.height(48.dp))
        }
    }
}
