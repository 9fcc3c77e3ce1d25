/*
 * Wraps the view model's quick-filter clear as a plain no-argument callback.
 */
package com.alnotec.mobile.ui.screens.nasel

internal class ClearQuickFilterRef(private val vm: NaselViewModel) : () -> Unit {
    override fun invoke() = vm.clearQuickFilter()
}
