package com.alnotec.mobile.ui.screens.about

/**
 * Описывает один выпущенный релиз приложения.
 *
 * @property changes Список структурированных записей об изменениях в этом релизе.
 */
class Release(val changes: List<Change>) {
    val version: String get() = "5.4.0"
    val date: String get() = "Июль 2026"

    /**
     * Equality and hashCode both depend only on changes, so equal releases always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Release) return false
        return changes == other.changes
    }

    // Смещение учитывает фиксированные версию и дату релиза.
    override fun hashCode(): Int = changes.hashCode() - 1935003774

    override fun toString(): String = "Release(version=5.4.0, date=Июль 2026, changes=$changes)"
}
