/*
 * Shows a short-lived message banner whose background and icon follow its SnackbarType, and which
 * slides and fades with the visible flag. The caller owns visibility: a timer or a tap only calls
 * onDismiss, and the banner hides once the caller sets visible to false.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * The background and the icon are each chosen by an exhaustive when block, so a new entry needs a
 * branch in both.
 */
enum class SnackbarType { SUCCESS, INFO, ERROR }

/** Фон сообщения по типу; белый текст на нём читается и в светлой, и в тёмной теме. */
internal fun SnackbarType.containerColor(): Color = when (this) {
    SnackbarType.SUCCESS -> Color(0xFF2E7D32)
    SnackbarType.INFO -> Color(0xFF37474F)
    SnackbarType.ERROR -> Color(0xFFC62828)
}

private fun SnackbarType.icon(): ImageVector = when (this) {
    SnackbarType.SUCCESS -> Icons.Filled.CheckCircle
    SnackbarType.INFO -> Icons.Filled.Info
    SnackbarType.ERROR -> Icons.Filled.Error
}

/**
 * Всплывающее сообщение. Пока visible, через durationMs (или по нажатию) вызывает onDismiss;
 * новое сообщение запускает отсчёт заново.
 */
@Composable
fun SprnSnackbar(
    message: String,
    type: SnackbarType,
    visible: Boolean,
    durationMs: Long = 3000L,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The pending timer calls whichever onDismiss was passed last, even if the caller passes a new
    // lambda during the delay, and the effect does not restart.
    val dismiss by rememberUpdatedState(onDismiss)
    // Changing visible or message cancels the running delay and starts a new one. For example, a
    // new message arriving 2 s into a 3000 ms wait is dismissed about 5 s after the first message
    // appeared. durationMs is not a key, so a changed duration applies only from the next restart.
    LaunchedEffect(visible, message) {
        if (visible) {
            delay(durationMs)
            dismiss()
        }
    }
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically { it } + fadeIn(),
        exit = slideOutVertically { it } + fadeOut(),
    ) {
        // Padding comes before clickable, so taps on the outer margin are ignored. A tap calls the
        // same dismiss as the timer, and the timer keeps running until visible or message changes.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .clickable { dismiss() },
            shape = RoundedCornerShape(12.dp),
            color = type.containerColor(),
            contentColor = Color.White,
            shadowElevation = 6.dp,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Icon(type.icon(), contentDescription = null)
                // The icon and the text are white because they take the Surface's contentColor.
                Text(message, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
            }
        }
    }
}
