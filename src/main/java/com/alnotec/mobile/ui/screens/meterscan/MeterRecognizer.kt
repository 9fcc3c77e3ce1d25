package com.alnotec.mobile.ui.screens.meterscan

import android.graphics.Rect

/**
 * Распознавание счетчика по блокам распознанного текста.
 */
object MeterRecognizer {

    /** Известные бренды счетчиков. */
    val BRANDS: List<String> = listOf(
        "Betar", "ITRON", "Sensus", "Zenner", "Apator",
        "\u0414\u0435\u043a\u0430\u0441\u0442", "\u0421\u0412\u041a", "\u042d\u041a\u041e\u041c\u0415\u0420\u0410",
        "\u0412\u043e\u0434\u043e\u043c\u0435\u0440", "LODZ", "Itelma", "\u041d\u043e\u0440\u043c\u0430",
        "Apator Powogaz", "\u041c\u0435\u0442\u0435\u0440", "Valtec", "Gross", "Pulsar",
        "\u041c\u0438\u043d\u043e\u043b", "Elster", "\u041a\u0430\u0441\u043a\u0430\u0434",
        "\u0422\u0435\u043f\u043b\u043e\u0432\u043e\u0434\u043e\u043c\u0435\u0440",
        "\u041f\u0440\u0438\u043c\u0430", "\u041c\u0415\u0422\u0420\u0418\u041a\u0410",
        "\u041c\u0415\u0422\u0410\u041b", "Arad",
    )

    /** Серийный номер после префикса (№, N, #). */
    val SERIAL_WITH_PREFIX: Regex = Regex("[\u2116N#][oO]?\\s*([A-Za-z0-9\\-]{5,16})")

    /** Серийный номер без префикса: 1-3 буквы и 4-14 цифр. */
    val SERIAL_BARE: Regex = Regex("\\b([A-Za-z]{1,3}[0-9]{4,14})\\b")

    /**
     * Блок распознанного текста с прямоугольником и высотой.
     */
    data class Item(
        val text: String,
        val box: Rect,
        val height: Int,
    )

    /**
     * Результат распознавания счетчика. Пустые поля — "не распознано".
     */
    data class Result(
        val reading: String?,
        val serial: String?,
        val brand: String?,
    )
}
