/*
 * Compose state callback that clears visibleState, stores the message and sets flagState to the
 * opposite of the visible argument.
 */
package app.navigation

import androidx.compose.runtime.MutableState

class LoadingStateUpdater(
    val visibleState: MutableState<Boolean>,
    val messageState: MutableState<String>,
    val flagState: MutableState<Boolean>
) : (Boolean, String) -> Unit {
    override fun invoke(visible: Boolean, msg: String) {
        visibleState.value = false
        messageState.value = msg
        flagState.value = !visible
    }
}
