package com.alnotec.mobile.ui.components

import com.alnotec.mobile.domain.model.SendEvent

/** Тип содержимого строки события: элемент берётся по позиции, тип всегда null. */
internal class EventsListKey(
  private val e: List<SendEvent>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    // An index outside e throws here, before null is returned.
    e[index]
    return null
  }
}
