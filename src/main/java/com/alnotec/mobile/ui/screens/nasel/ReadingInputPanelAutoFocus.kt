/*
 * Puts a given text into the reading field with all of it selected. It also moves focus to the
 * field and opens the keyboard, but only for an automatic advance. The caller builds it with the
 * shared text state, focus requester and keyboard controller, then calls invokeSuspend once per
 * selection change.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

@OptIn(ExperimentalComposeUiApi::class)
internal class ReadingInputPanelAutoFocus(
    private val text: String,
    private val autoNext: Boolean,
    private val source: SelectionSource,
    private val sourceId: String?,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val textState: MutableState<TextFieldValue>,
) {
    fun invokeSuspend() {
        // Selecting from 0 to the length means the next typed digit replaces the whole value; for
        // "123" the range is 0..3.
        textState.value = TextFieldValue(
            text = text,
            selection = TextRange(0, text.length),
        )
        // All three checks must pass. A manual selection, auto-next turned off or a null sourceId
        // leaves focus alone, so the keyboard does not appear unasked.
        if (autoNext && source == SelectionSource.AUTO_NEXT && sourceId != null) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }
}
