package com.alnotec.mobile.ui.screens.account

/**
 * Подразделение для выбора при регистрации (код и название, как их отдаёт сервер).
 */
data class SubdivisionModel(
    val fsbdvcode: String,
    val name: String
)
