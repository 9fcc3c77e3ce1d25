package callbacks

import androidx.compose.runtime.MutableState

/** Result callback of a background task: puts the reported message into [state]. */
class DownloadProgressListener(
    private val state: MutableState<Any?>,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(message: Any?) {
        state.value = message
    }
}
