package com.alnotec.mobile.ui.screens.nasel

import com.alnotec.mobile.domain.model.Pokaz

/**
 * Content type for the meter list; every item uses the default (null) type.
 */
internal class PokazIndexedContentTypeFn(private val items: List<Pokaz>) : (Int) -> Any? {
    /**
     * The lookup still runs, so an out-of-range index throws here too.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
