package com.alnotec.mobile.ui.screens.svod

/** Ключ строки свода: [extractor] получает позицию и запись и возвращает ключ. */
class SvodKeyLambda(
    private val extractor: (Int, Any?) -> Any?,
    private val records: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = extractor(index, records[index])!!
}
