package actions

import androidx.compose.runtime.MutableIntState

/** Нажатие на вкладку логов: делает вкладку [index] выбранной. */
class SelectTabAction(private val selected: MutableIntState, private val index: Int) : () -> Unit {
    override fun invoke() {
        selected.intValue = index
    }
}
