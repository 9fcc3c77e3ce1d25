package com.alnotec.mobile.ui.screens.about

/**
 * Описывает отдельное изменение в рамках одного релиза.
 *
 * @property type Тип изменения.
 * @property text Описание самого изменения.
 */
data class Change(val type: ChangeType, val text: String)
