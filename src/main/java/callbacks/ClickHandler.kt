package callbacks

import com.alnotec.mobile.ui.screens.neplat.NePlatViewModel

/** «Поиск» на клавиатуре в списке неплательщиков: список перечитывается по текущему фильтру. */
class ClickHandler(
    private val viewModel: NePlatViewModel,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadRecords()
    }
}
