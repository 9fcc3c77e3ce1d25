package com.alnotec.mobile.domain.model

import java.util.Date

/**
 * Бизнес-модель результата проверки (сверки) показаний счётчиков.
 */
data class Proverka(
    val fsbdvcode: String = "",
    val whcode: Int = 0,
    val adres: String = "",
    val gday: Int = 0,

    /** kolab: общее количество автоматических (АСКУЭ) счётчиков объекта */
    val kolab: Int = 0,

    /** owm: автоматических с данными за текущий день */
    val owm: Int = 0,

    /** m3: сумма показаний по автоматическим счётчикам, который отослали */
    val m3: Int = 0,

    /** iwm_ab: старые показания по автоматическим */
    val iwmAb: Int = 0,

    /** nrm_ab: максимальные старые показания по автоматическим */
    val nrmAb: Int = 0,

    /** owm_ab: автоматические с данными за предыдущий день */
    val owmAb: Int = 0,

    /** nrc_ab: максимальные новые показания по автоматическим */
    val nrcAb: Int = 0,

    /** iwm_prom: показания по счётчикам с индексом Т1, Т3 */
    val iwmProm: Int = 0,

    /** owm_prom: счётчики с индексом Т1, Т3, которые впервые отправили */
    val owmProm: Int = 0,

    /** normativ: норматив по автоматическим счётчикам */
    val normativ: Int = 0,

    /** poteri_m3: потери по автоматическим */
    val poteriM3: Int = 0,

    /** poteri: потери по всем счётчикам */
    val poteri: Int = 0,

    /** ddata: дата проверки */
    val ddata: Date? = null,

    val maxLastdate: Date? = null,
    val maxLastcount: Int = 0,
    val maxCurrcount: Int = 0
) {
    /**
     * Вычисляемый процент покрытия
     * Доля АСКУЭ, с которых есть данные: `owm / kolab * 100`
     */
    val coveragePercent: Double
        get() = if (kolab > 0) (owm.toDouble() / kolab.toDouble()) * 100.0 else 0.0
}
