/*
 * Draws a back-arrow icon button that passes its click straight to the caller; the auto-mirrored
 * arrow flips in right-to-left layouts and takes a localized description.
 */
package com.alnotec.mobile.ui.screens.meterscan

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.alnotec.mobile.R

@Composable
internal fun BackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
    }
}
