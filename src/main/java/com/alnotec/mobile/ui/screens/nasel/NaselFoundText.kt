/*
 * Supplies a composable lambda that renders a fixed 14 sp prompt message, shaped to fit a text
 * slot such as a dialog's.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val naselFoundText: @Composable () -> Unit = {
    Text(
        text = "Найдены показания, которые ещё не отправлены на сервер. Открыть список с применённым фильтром?",
        fontSize = 14.sp
    )
}
