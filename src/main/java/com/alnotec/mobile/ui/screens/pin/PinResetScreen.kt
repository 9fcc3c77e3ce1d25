/*
 * Collects the controller code and password for a fresh login that precedes setting a new PIN.
 * Both fields live in local remembered state, while the caller owns the check, the loading flag
 * and the error text. The file also declares pinLength, the default PIN size that PinScreen falls
 * back to.
 */
package com.alnotec.mobile.ui.screens.pin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/** Длина PIN-кода. */
const val pinLength = 4

/**
 * «Забыли PIN?»: повторный вход кодом контролера и паролем. The submit action hands the trimmed
 * code and the password to [onSubmit].
 */
@Composable
fun PinResetScreen(
    initialCode: String,
    isLoading: Boolean,
    error: String?,
    onSubmit: (String, String) -> Unit,
    onBack: () -> Unit,
) {
    // The field starts from initialCode. Because remember has no key, a later change to
    // initialCode does not replace what is already in the field.
    val code = remember { mutableStateOf(initialCode) }
    // The password always starts empty, even when a code is prefilled.
    val password = remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Сброс PIN-кода", style = MaterialTheme.typography.titleLarge)
        Text("Войдите заново, чтобы задать новый PIN-код.", style = MaterialTheme.typography.bodyMedium)
        OutlinedTextField(
            value = code.value,
            onValueChange = { code.value = it },
            label = { Text("Код контролера") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            label = { Text("Пароль") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The caller's error text is shown as given; null shows nothing and leaves no empty line.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Only the code is trimmed before submitting, so leading or trailing spaces in the
        // password are passed on as typed.
        Button(
            onClick = { onSubmit(code.value.trim(), password.value) },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // While isLoading is true the button is disabled and shows a spinner instead of its
            // label. No second submit is possible until the caller clears the flag.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
            } else {
                Text("Продолжить")
            }
        }
        // Back calls onBack directly, without clearing the typed values.
        TextButton(onClick = onBack) { Text("Назад") }
    }
}
