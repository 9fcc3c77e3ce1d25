/*
 * A numeric keypad fills a PIN digit by digit and acts as soon as the required length is reached,
 * with no confirm button. Three remembered states drive it: entered holds the digits so far,
 * firstEntry holds the first setup PIN while it waits for its repeat, and error holds the message
 * line. Each digit tap appends to entered, and the tap that reaches the length calls onComplete.
 * onComplete clears entered and then either checks the PIN in enter mode or runs the two-step
 * setup confirmation. The title, the dots and the bottom link are all derived from isSetup and
 * firstEntry on each recomposition.
 */
package com.alnotec.mobile.ui.screens.pin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Экран PIN-кода.
 * - "enter": the typed PIN is compared with [errorMessage], which carries the stored PIN; a match
 *   calls [onSubmit], «Забыли PIN?» calls [onContinue].
 * - "setup": a new PIN is typed twice; when both agree it goes to [onSubmitSetup];
 *   «Отключить PIN» calls [onResetPin].
 */
@Composable
fun PinScreen(
    nextNavigation: String,
    onSubmit: () -> Unit,
    onSubmitSetup: (String) -> Unit = {},
    onContinue: () -> Unit = {},
    onResetPin: () -> Unit = {},
    errorMessage: String = "",
) {
    val entered = remember { mutableStateOf("") }
    val firstEntry = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // Any nextNavigation value other than "setup" is treated as enter mode.
    val isSetup = nextNavigation == "setup"
    // In enter mode with a non-empty errorMessage, the dot count and completion length follow that
    // string, so a 6-character value gives 6 dots. Setup, and enter mode with an empty value, use
    // pinLength (4); in the latter case a 4-digit entry never equals "", so it always ends in
    // "Неверный PIN-код".
    val length = if (!isSetup && errorMessage.isNotEmpty()) errorMessage.length else pinLength

    fun onComplete(pin: String) {
        // entered is cleared before branching, so the next tap starts a new PIN whatever the
        // outcome, including after a wrong PIN or a mismatch.
        entered.value = ""
        if (!isSetup) {
            // The comparison is on strings, so leading zeros count; "0123" does not match "123".
            if (pin == errorMessage) {
                error.value = null
                onSubmit()
            } else {
                error.value = "Неверный PIN-код"
            }
        } else if (firstEntry.value == null) {
            firstEntry.value = pin
            error.value = null
        } else if (firstEntry.value == pin) {
            firstEntry.value = null
            onSubmitSetup(pin)
        } else {
            // On a mismatch both entries are discarded, and the user starts again from the first
            // PIN rather than just retyping the second.
            firstEntry.value = null
            error.value = "PIN-коды не совпадают"
        }
    }

    // Enter mode always shows the same title; setup picks its title from whether a first PIN is
    // waiting.
    val title = when {
        !isSetup -> "Введите PIN-код"
        firstEntry.value == null -> "Придумайте PIN-код"
        else -> "Повторите PIN-код"
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.padding(24.dp)) {
            Icon(Icons.Filled.Lock, contentDescription = null, modifier = Modifier.size(48.dp), tint = Color(0xFF1565C0))
            Spacer(Modifier.height(16.dp))
            Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Dot i is filled while i < entered.length; for example, 2 digits of 4 give two
                // blue dots and two grey ones.
                repeat(length) { i ->
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .background(
                                if (i < entered.value.length) Color(0xFF1565C0) else Color(0xFFCFD8DC),
                                CircleShape,
                            ),
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            Text(error.value ?: "", color = MaterialTheme.colorScheme.error)
            Spacer(Modifier.height(8.dp))
            // The empty key becomes a spacer that keeps "0" under "8", and "<" becomes backspace;
            // every other string is a digit button.
            val rows = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf("", "0", "<"))
            rows.forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp), modifier = Modifier.padding(vertical = 6.dp)) {
                    // Backspace uses dropLast(1), which leaves an empty string unchanged, so
                    // tapping it with nothing typed is harmless.
                    row.forEach { key ->
                        when (key) {
                            "" -> Spacer(Modifier.size(72.dp))
                            "<" -> IconButton(
                                onClick = { entered.value = entered.value.dropLast(1) },
                                modifier = Modifier.size(72.dp),
                            ) { Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = "Стереть") }
                            else -> FilledTonalButton(
                                onClick = {
                                    if (entered.value.length < length) {
                                        // The length check stops entered from growing past length.
                                        entered.value += key
                                        // Completion fires on the tap that reaches the length, and
                                        // onComplete then empties entered again.
                                        if (entered.value.length == length) onComplete(entered.value)
                                    }
                                },
                                modifier = Modifier.size(72.dp),
                                shape = CircleShape,
                            ) { Text(key, fontSize = 24.sp) }
                        }
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            // Setup mode offers "Отключить PIN", and enter mode offers "Забыли PIN?"; never both.
            if (isSetup) {
                TextButton(onClick = onResetPin) { Text("Отключить PIN") }
            } else {
                TextButton(onClick = onContinue) { Text("Забыли PIN?") }
            }
        }
    }
}
