/*
 * Function object that maps a recognized item to its raw text.
 */
package com.alnotec.mobile.ui.screens.meterscan

internal class ItemTextSelector : (MeterRecognizer.Item) -> String {
    override fun invoke(item: MeterRecognizer.Item): String = item.text
}
