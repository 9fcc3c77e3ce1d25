/*
 * Draws the confirm button of a result dialog with 10 dp rounded corners. It is filled with the
 * theme error color when isError is true and with primary otherwise. A click only invokes onClick,
 * and the label is drawn in the button's RowScope.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.ui.theme.error
import com.alnotec.mobile.ui.theme.primary

@Composable
internal fun ResultDialogButton(onClick: () -> Unit, isError: Boolean) {
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = if (isError) error else primary),
    ) {
        // The button label comes from DialogsComposables.okButtonText.
        DialogsComposables.okButtonText(this)
    }
}
