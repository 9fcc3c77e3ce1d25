package com.alnotec.mobile.ui.screens.nasel

/**
 * Field the quick search looks in, with the menu label and the SQL expression it matches.
 */
enum class QuickFilterField(val label: String, val column: String) {
    NAME("ФИО", "v.consname"),
    ACCOUNT("ЛС", "CAST(v.conscode AS TEXT)"),
    ADDRESS("Адрес", "v.adres"),
    PHONE("Телефон", "v.mobile"),
    FACTORY("Зав. №", "p.factnumb"),
}
