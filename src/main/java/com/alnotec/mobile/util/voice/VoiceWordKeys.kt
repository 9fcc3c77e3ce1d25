/*
 * Holds voice-command data: a parser that turns a JSON object mapping command keys to arrays of
 * spoken phrases into a Kotlin map, and a fixed list pairing command ids with Russian display
 * labels.
 */
package com.alnotec.mobile.util.voice

import org.json.JSONObject

object VoiceWordKeys {
    /**
     * JSON format:
     * {
     *   "go_nasel": ["насел", "население", "откройте население", "открыть население"],
     *   "next": ["далее", "следующая", "вперед"]
     * }
     */
    fun parseKeyMap(json: String?): Map<String, List<String>> {
        // Null, empty or whitespace-only input yields an empty map without touching the JSON
        // parser.
        if (json.isNullOrBlank()) return emptyMap()
        return try {
            val o = JSONObject(json)
            val result = mutableMapOf<String, List<String>>()
            val it = o.keys()
            while (it.hasNext()) {
                val key = it.next()
                // Keys whose value is not a JSON array are skipped.
                val arr = o.optJSONArray(key) ?: continue
                val list = ArrayList<String>()
                for (i in 0 until arr.length()) {
                    // Each phrase is trimmed and blank entries are dropped; optString turns a
                    // non-string item into its string form, so 5 becomes "5".
                    val v = arr.optString(i).trim()
                    if (v.isNotBlank()) list.add(v)
                }
                // A key whose array held only blank phrases is left out, so every list in the
                // result is non-empty.
                if (list.isNotEmpty()) result[key] = list
            }
            result
        } catch (_: Exception) {
            // Malformed JSON or any other exception discards everything parsed so far and returns
            // an empty map.
            emptyMap()
        }
    }


    /**
     * Pairs each command id with the label shown for it, kept in the declared order.
     */
    val commands: List<Pair<String, String>> = listOf(
        "nasel" to "Открыть «Население»",
        "prom" to "Открыть «Промышленность»",
        "neplat" to "Открыть «Неплательщики»",
        "svod" to "Открыть «Сводка»",
        "dashboard" to "Открыть «Дашборд»",
        "journal" to "Открыть «Журнал»",
        "settings" to "Открыть «Настройки»",
        "messaging" to "Открыть «Сообщения»",
        "backup" to "Открыть «Резервные копии»",
        "back" to "Назад",
        "home" to "Главное меню",
        "filter_unsent" to "Фильтр: неотправленные",
        "filter_not_read" to "Фильтр: не снятые",
        "filter_with_photo" to "Фильтр: с фото",
        "filter_no_photo" to "Фильтр: без фото",
        "clear_filter" to "Сбросить фильтр",
        "save" to "Сохранить показание",
        // Следующая/предыдущая запись
        "next" to "Следующая запись",
        "prev" to "Предыдущая запись",
        // Навигация по спискам
        "first" to "В начало",
        "last" to "В конец",
        "photo" to "Сделать фото",
        "sync" to "Синхронизация",
        "send" to "Отправить показания",
        "help" to "Помощь",
        "show_commands" to "Список команд",
        "confirm" to "Подтвердить (да)",
        "cancel" to "Отменить (нет)",
        "flashlight_on" to "Фонарь включить",
        "flashlight_off" to "Фонарь выключить",
        "exit" to "Закрыть приложение",
        "time" to "Время и дата",
        "week" to "Номер недели",
        "call" to "Позвонить абоненту",
        // Статистика платежей
        "paid_today_total" to "Оплаты за сегодня",
        "paid_month_total" to "Оплаты за месяц",
        "paid_today_list" to "Оплатившие сегодня",
        "last_payment" to "Последняя оплата абонента"
    )
}
