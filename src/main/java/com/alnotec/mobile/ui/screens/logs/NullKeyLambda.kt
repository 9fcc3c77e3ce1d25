package com.alnotec.mobile.ui.screens.logs

/** Looks up the item at [index] and always yields null for it. */
internal class NullKeyLambda(private val items: List<Any?>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The result is discarded, but an out-of-range index still throws.
        items[index]
        return null
    }

}
