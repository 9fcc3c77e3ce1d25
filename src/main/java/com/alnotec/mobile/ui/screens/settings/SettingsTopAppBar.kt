/*
 * Draws the settings screen's top bar: a back arrow that calls the caller's callback, a fixed
 * title, and an apply button that appears only while the UI state reports unsaved changes.
 * Pressing that button calls the view model's audio-settings apply method. The bar holds no state
 * of its own and reflects whatever state it is given on each recomposition.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.ui.theme.AccentColor

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsTopAppBar(
    onBackClick: () -> Unit,
    viewModel: SettingsViewModel,
    uiState: SettingsUiState,
) {
    // The bar, title, back icon and apply button colors are set explicitly here rather than taken
    // from the theme, except for the button's accent-colored label.
    TopAppBar(
        title = { Text("Paramètres", fontWeight = FontWeight.SemiBold) },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                // The auto-mirrored arrow flips direction in right-to-left layouts.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Retour")
            }
        },
        actions = {
            if (uiState.isModified) {
                // The button exists only while isModified is true. Once the state stops reporting
                // a change, the next recomposition removes it.
                Button(
                    onClick = viewModel::applyAudioSettings,
                    modifier = Modifier.padding(end = 8.dp).height(40.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = Color.White,
                            contentColor = AccentColor,
                        ),
                ) {
                    Text(
                        "Appliquer",
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        },
        colors =
            TopAppBarDefaults.topAppBarColors(
                containerColor = Color(0xFF455A64),
                titleContentColor = Color.White,
                navigationIconContentColor = Color.White,
            ),
    )
}
