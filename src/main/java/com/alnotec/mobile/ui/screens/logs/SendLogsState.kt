/*
 * Log upload progress: idle, sending, or done with a message and error flag.
 */
package com.alnotec.mobile.ui.screens.logs

sealed class SendLogsState {
    data object Idle : SendLogsState()
    data object Sending : SendLogsState()
    data class Done(val message: String, val isError: Boolean) : SendLogsState()
}
