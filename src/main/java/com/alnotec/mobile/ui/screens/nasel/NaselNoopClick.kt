/*
 * A stateless click callback that does nothing when invoked.
 */
package com.alnotec.mobile.ui.screens.nasel

object NaselNoopClick : () -> Unit {
    override fun invoke() {}
}
