package actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alnotec.mobile.ui.screens.logs.ViewLogsViewModel

/**
 * Лимит строк логов. Без view model — открывает диалог (флаг 1) с текущим лимитом в поле ввода;
 * с view model — «Применить»: число из поля, приведённое к 50–5000, становится лимитом, логи
 * перечитываются, диалог закрывается (флаг 0). Нечисловой ввод лимит не меняет.
 */
class LogFilterAction private constructor(
    private val limitState: State<*>?,
    private val inputState: MutableState<String>,
    private val dialogState: MutableState<Int>,
    private val viewModel: ViewLogsViewModel?,
) : () -> Unit {

    constructor(logsState: State<*>, filterState: MutableState<String>, tabState: MutableState<Int>) :
        this(logsState, filterState, tabState, null)

    constructor(filterState: MutableState<String>, pageState: MutableState<Int>, viewModel: ViewLogsViewModel) :
        this(null, filterState, pageState, viewModel)

    override fun invoke() {
        val vm = viewModel
        if (vm == null) {
            inputState.value = limitState?.value.toString()
            dialogState.value = 1
            return
        }
        inputState.value.trim().toIntOrNull()?.let {
            vm.setRefreshInterval(it.coerceIn(50, 5000))
            vm.loadLogs()
        }
        dialogState.value = 0
    }
}
