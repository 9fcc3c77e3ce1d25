package loglines

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import com.alnotec.mobile.ui.screens.logs.LogItemContent
import com.alnotec.mobile.ui.screens.logs.NullKeyLambda

/** Строки лога в списке; цвет строки — по выбранной вкладке [levelState]. */
class LogLinesListContent(
    private val logs: List<String>,
    private val levelState: MutableIntState,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(count = logs.size, contentType = NullKeyLambda(logs)) { index ->
            LogItemContent(logs, levelState, index)
        }
    }
}
