package com.alnotec.mobile.ui.screens.nasel

/**
 * Bound reference: each call runs confirm on this same viewModel.
 */
private fun NaselViewModelConfirmAction(viewModel: NaselViewModel): () -> Unit =
    viewModel::confirm
