package menuactions

import androidx.compose.runtime.MutableState

// Click actions of the main menu's top bar (MainMenuTopBarContent).

/** Mode 3 closes (the menu's dismiss request); the other modes toggle the flag. */
class ResetStateHandler(
    private val state: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = if (mode == 3) false else !state.value
    }
}

/** Closes the menu and opens the item's dialog; mode 4 («Закрыть») closes the drawer instead. */
class ToggleStateHandler(
    private val menuExpanded: MutableState<Boolean>,
    private val target: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        target.value = mode != 4
    }
}

/** Closes the menu and reports which item was chosen. */
class IndexedStateHandler(
    private val index: Int,
    private val menuExpanded: MutableState<Boolean>,
    private val onSelect: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        onSelect(index)
    }
}

/** Closes the menu and runs the action. */
class ValueHandler(
    private val action: () -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        action()
    }
}
