package com.alnotec.mobile.ui.screens.nasel

/**
 * Key lookup for the subscriber list: applies [key] to the index and its item.
 */
internal class NaselRowIndexedItemFn(private val key: (Int, NaselItem) -> Any, private val items: List<NaselItem>) : (Int) -> Any {
    /**
     * The index must be within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
