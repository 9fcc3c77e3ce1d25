package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.SendProgress

internal class SendProgressDialogSurface(
    private val progress: SendProgress,
    private val color: Long,
    private val expandedState: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val onRetry: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            shape = RoundedCornerShape(20.dp),
            tonalElevation = 8.dp,
        ) {
            // All arguments pass through in order: `color` is the elapsed time in ms, onDismiss
            // the body's cancel action and onRetry its close action.
            sendProgressBody(progress, color, expandedState, onDismiss, onRetry)
        }
    }
}
