/*
 * Builds the Material 3 top bar for the non-payers screen: a bold title above a record count taken
 * from uiState, a back button, and help and sync actions. Back and help are passed in by the
 * caller, but sync calls viewModel.syncFromServer directly. Colors are fixed: an orange bar with
 * white title and icons.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.alnotec.mobile.ui.components.HelpIconButton

/** Верхняя полоса с заголовком, подзаголовком, кнопками «Назад», «Помощь», «Синхронизация». */
@ExperimentalMaterial3Api @Composable fun NePlatTopBar(
    uiState: State<NePlatUiState>,
    onBack: () -> Unit,
    onHelp: () -> Unit,
    viewModel: NePlatViewModel
) {
    TopAppBar(
        title = {
            Column(verticalArrangement = Arrangement.Top) {
                Text("Неплательщики", fontWeight = FontWeight.Bold)
                // Reading uiState.value here makes the bar recompose whenever the record list
                // changes; an empty list shows 0.
                Text(
                    "${uiState.value.records.size} записей",
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        },
        navigationIcon = { IconButton(onClick = onBack) { backIcon() } },
        actions = {
            HelpIconButton(onHelp)
            IconButton(onClick = viewModel::syncFromServer) { syncIcon() }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color(0xFFE65100),
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}

/**
 * Keeps the back arrow and its accessibility description together; the AutoMirrored icon flips in
 * right-to-left layouts.
 */
@Composable
private fun backIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
}

/**
 * Keeps the sync icon and its accessibility description together for the action button.
 */
@Composable
private fun syncIcon() {
    Icon(Icons.Filled.Sync, contentDescription = "Загрузить с сервера")
}
