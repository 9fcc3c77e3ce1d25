package actions

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.ui.screens.logs.ViewLogsViewModel

/**
 * Кнопки экрана логов: mode 0 — «Отмена» диалога лимита (закрывает его, [target] — флаг диалога),
 * иначе — «Обновить» ([target] — view model: логи перечитываются).
 */
class ClearLogsAction(private val target: Any, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Int>).value = 0
            }
            else -> (target as ViewLogsViewModel).loadLogs()
        }
    }
}
