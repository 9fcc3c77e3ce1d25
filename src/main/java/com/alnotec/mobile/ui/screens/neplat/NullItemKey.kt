package com.alnotec.mobile.ui.screens.neplat

import com.alnotec.mobile.domain.model.NePlatKvit

// Reads the item at the index and always yields null.
private class NullItemKey(private val items: List<NePlatKvit>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Though the value is discarded, an index outside items still throws here.
        items[index]
        return null
    }
}
