package handlers

import androidx.compose.runtime.MutableState

/**
 * Click callback for the Nasel top-bar actions: mode 0 asks for a data load, mode 1 for a send.
 * Either way it raises the flag the screen watches.
 */
class StateClickHandler(private val state: MutableState<Boolean>, private val mode: Int) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
