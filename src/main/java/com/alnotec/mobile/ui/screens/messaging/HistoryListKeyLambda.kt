package com.alnotec.mobile.ui.screens.messaging

import com.alnotec.mobile.domain.model.MessageHistory

// Content type of a history row: looks the item up, but no type is given.
internal class HistoryListKeyLambda(
    val histories: List<MessageHistory>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an index outside histories.
        val history = histories[index]
        return null
    }
}
