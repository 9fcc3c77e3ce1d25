/*
 * Shows a hint about load speed and the 50–5000 line range above a single-line numeric text field
 * tied to the shared input string. The field displays inputState's value and sends each edit to an
 * InputTextHandler over the same state, so the text shown always comes from that state.
 */
package com.alnotec.mobile.ui.screens.logs

import actions.InputTextHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

internal class LogLimitInput(
    private val inputState: MutableState<String>
) {

    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "Чем меньше строк — тем быстрее загрузка. Диапазон: 50–5000.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(
                modifier = Modifier.height(12.dp)
            )
            // KeyboardType.Number only picks the soft keyboard layout and does not limit what the
            // string may contain, so the text can hold non-digits or values outside 50–5000.
            OutlinedTextField(
                value = this@LogLimitInput.inputState.value,
                onValueChange = remember { InputTextHandler(this@LogLimitInput.inputState) },
                label = ComposableSingletons.ViewLogsScreenKt.limitFieldLabel,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                ),
                singleLine = true,
                shape = RoundedCornerShape(
                    12.dp
                )
            )
        }
    }
}
