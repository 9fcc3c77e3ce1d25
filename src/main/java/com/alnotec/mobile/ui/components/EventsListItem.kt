/*
 * Renders one lazy-list row by looking up the event at the given index and passing it to eventRow.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.SendEvent

/** Слот одной строки события в списке событий. */
internal class EventsListItem(
  private val e: List<SendEvent>,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    // The index must lie within e, or the lookup throws.
    val event = e[index]
    eventRow(event)
  }
}
