package com.alnotec.mobile.ui.screens.nasel

import com.alnotec.mobile.domain.model.Pokaz

/**
 * Key lookup for the meter list: applies [key] to the index and its item.
 */
internal class PokazIndexedItemFn(private val key: (Int, Pokaz) -> Any, private val items: List<Pokaz>) : (Int) -> Any {
    /**
     * The index must be within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
