/*
 * An icon button that flips a caller-owned flag for whether the password is shown.
 */
package com.alnotec.mobile.ui.screens.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

@Composable
internal fun PasswordVisibilityButton(passwordVisible: MutableState<Boolean>) {
    IconButton(
        onClick = remember { { passwordVisible.value = !passwordVisible.value } }
    ) {
        // A visible password shows VisibilityOff and a hidden one shows Visibility, so the icon
        // depicts what a click will do.
        val iconImage =
            if (passwordVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility

        Icon(
            imageVector = iconImage,
            contentDescription = null,
            tint = Color.Gray
        )
    }
}
