/*
 * Wraps viewModel's dismiss as a no-argument callback bound to that instance.
 */
package com.alnotec.mobile.ui.screens.nasel

internal fun NaselViewModelDismissAction(viewModel: NaselViewModel): () -> Unit =
    viewModel::dismiss
