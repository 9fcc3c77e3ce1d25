package com.alnotec.mobile.ui.screens.neplat

import callbacks.ItemContent
import com.alnotec.mobile.domain.model.NePlatKvit

// Maps a list index to the value produced for that index and its item.
private class IndexedItemContent(
    private val itemContent: ItemContent,
    private val items: List<NePlatKvit>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws before itemContent runs.
        return itemContent(index, items[index])
    }
}
