/*
 * Progress callback that copies current, total and message into Compose state and derives the
 * completed fraction.
 */
package app.navigation

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class ProgressMessageUpdater(
    val currentState: MutableIntState,
    val totalState: MutableIntState,
    val fractionState: MutableFloatState,
    val messageState: MutableState<String>
) : (Int, Int, String) -> Unit {
    override fun invoke(current: Int, total: Int, msg: String) {
        currentState.intValue = current
        totalState.intValue = total
        // A total of zero or less gives -1 instead of dividing. Otherwise, for example, 3 of 4
        // gives 0.75.
        fractionState.floatValue = if (total > 0) current.toFloat() / total else -1f
        messageState.value = msg
    }
}
