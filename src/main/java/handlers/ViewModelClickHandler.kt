package handlers

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.ui.screens.nasel.NaselViewModel

/**
 * Mode 0 toggles the quick-search row; closing it also clears the quick filter.
 */
class ViewModelClickHandler(
    private val viewModel: NaselViewModel,
    private val state: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
        if (!state.value) viewModel.clearQuickFilter()
    }
}
