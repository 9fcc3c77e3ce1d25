package com.alnotec.mobile.ui.screens.svod

/** Тип содержимого строки свода: все строки одного типа (null). */
class SvodContentTypeLambda(private val records: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        records[index]
        return null
    }
}
