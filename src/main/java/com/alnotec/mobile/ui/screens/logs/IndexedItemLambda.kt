/*
 * Turns a callback that takes an index and an item into one that takes only an index, looking the
 * item up itself.
 */
package com.alnotec.mobile.ui.screens.logs

internal class IndexedItemLambda(
    private val itemContent: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        val listener = this.itemContent
        val key = listener.invoke(index, this.items[index])
        return key
    }

}
