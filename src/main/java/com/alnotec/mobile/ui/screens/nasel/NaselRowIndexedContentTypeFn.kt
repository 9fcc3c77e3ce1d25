package com.alnotec.mobile.ui.screens.nasel

/**
 * Content type for the subscriber list; every item uses the default (null) type.
 */
internal class NaselRowIndexedContentTypeFn(private val items: List<NaselItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still runs, so a bad index throws, as with the key.
        items[index]
        return null
    }
}
