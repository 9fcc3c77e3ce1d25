/*
 * Wraps viewModel.setFilter as a plain function value for callers expecting (String) -> Unit.
 */
package com.alnotec.mobile.ui.screens.neplat

class SetFilter(private val viewModel: NePlatViewModel) : (String) -> Unit {
    override fun invoke(f: String) {
        viewModel.setFilter(f)
    }
}
