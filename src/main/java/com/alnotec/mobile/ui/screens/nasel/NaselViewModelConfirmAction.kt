/*
 * Wraps viewModel's confirm as a no-argument callback bound to that instance.
 */
package com.alnotec.mobile.ui.screens.nasel

internal fun NaselViewModelConfirmAction(viewModel: NaselViewModel): () -> Unit =
    viewModel::confirm
