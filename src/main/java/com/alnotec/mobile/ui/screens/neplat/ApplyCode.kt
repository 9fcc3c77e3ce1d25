package com.alnotec.mobile.ui.screens.neplat

/** Применить код и обновить список */
suspend fun applyCode(viewModel: NePlatViewModel, code: String) {
    // The code is stored before reloading, so the reload runs after it is set.
    viewModel.positionId = code
    viewModel.loadRecords()
}
