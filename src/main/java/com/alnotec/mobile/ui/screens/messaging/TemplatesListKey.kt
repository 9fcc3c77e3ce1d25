/*
 * Acts as an index-to-key function that always returns null.
 */
package com.alnotec.mobile.ui.screens.messaging

import com.alnotec.mobile.domain.model.MessageTemplate

internal class TemplatesListKey(private val items: List<MessageTemplate>) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        items[it]
        return null
    }
}
