package com.alnotec.mobile.ui.screens.nasel

/**
 * Adapts the view model's reading-input handler to a plain string callback.
 */
internal class ReadingInputChangeRef(private val vm: NaselViewModel) : (String) -> Unit {
    override fun invoke(s: String) = vm.onReadingInputChange(s)
}
