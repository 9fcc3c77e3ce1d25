/*
 * Lays out one row for entering a meter reading. The row holds a voice-start button, an optional
 * stop button, an optional microphone button, a numeric text field and an OK button. Every control
 * is disabled when isConnected is false. The caller owns all state. Typing is passed to
 * onInputChange, but the field shows readingInput, so the caller must write edits back into
 * readingInput or they will not appear. Submitting works from the OK button, the IME Go action or
 * the IME Done action, and each calls onMarkRead.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alnotec.mobile.ui.theme.AccentColor
import com.alnotec.mobile.util.voice.VoiceInputState

import handlers.VoiceMicClickHandler

@Composable
internal fun ReadingInputPanelContent(
    showStopButton: androidx.compose.runtime.State<Boolean>,
    showMicButton: androidx.compose.runtime.State<Boolean>,
    voiceState: VoiceInputState,
    isConnected: Boolean,
    readingInput: MutableState<TextFieldValue>,
    inputFocusRequester: FocusRequester,
    onInputChange: (TextFieldValue) -> Unit,
    onStartVoice: () -> Unit,
    onStop: () -> Unit,
    onMarkRead: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(8.dp).height(64.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The first button runs onStartVoice; its size and colour are fixed, and it shows whatever
        // icon naselCameraButtonIcon draws.
        Button(
            onClick = onStartVoice,
            enabled = isConnected,
            modifier = Modifier.size(56.dp),
            contentPadding = PaddingValues(0.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF006400))
        ) {
            naselCameraButtonIcon()
        }

        // Reading showStopButton.value here makes the row recompose when that state changes, so
        // the button and its spacer appear and disappear together.
        if (showStopButton.value) {
            Spacer(modifier = Modifier.width(6.dp))
            Button(
                onClick = onStop,
                enabled = isConnected,
                modifier = Modifier.size(56.dp),
                contentPadding = PaddingValues(0.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF00695C))
            ) {
                naselScannerButtonIcon()
            }
        }

        // The mic button and its spacer are added only while showMicButton is true.
        if (showMicButton.value) {
            Spacer(modifier = Modifier.width(6.dp))
            val micTint = Color(0xFF1565C0)
            IconButton(
                onClick = remember(voiceState) { VoiceMicClickHandler(voiceState, 2) },
                modifier = Modifier
                    .size(56.dp)
                    .background(micTint.copy(alpha = 0.12f), RoundedCornerShape(12.dp)),
                enabled = isConnected,
            ) {
                NaselMicIcon(tint = micTint)
            }
        }

        Spacer(modifier = Modifier.width(8.dp))
        OutlinedTextField(
            value = readingInput.value,
            onValueChange = { onInputChange(it) },
            modifier = Modifier.weight(1f).fillMaxHeight().focusRequester(
                inputFocusRequester
            ).onFocusChanged { if (it.isFocused) readingInput.value = readingInput.value.copy(selection = TextRange(0, readingInput.value.text.length)) },
            enabled = isConnected,
            textStyle = androidx.compose.ui.text.TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Black, textAlign = androidx.compose.ui.text.style.TextAlign.End),
            placeholder = { NaselMeterStatusText(hasMeter = isConnected) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Go),
            keyboardActions = KeyboardActions(onDone = { onMarkRead() }, onGo = { onMarkRead() }),
            singleLine = true,
            shape = RoundedCornerShape(12.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The OK button spans the row height and does the same thing as the keyboard submit
        // actions.
        Button(
            onClick = onMarkRead,
            enabled = isConnected,
            modifier = Modifier.width(80.dp).fillMaxHeight(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AccentColor)
        ) { naselOkButtonText() }
    }
}
