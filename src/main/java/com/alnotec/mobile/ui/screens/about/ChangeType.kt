package com.alnotec.mobile.ui.screens.about

/** Вид изменения в журнале версий. */
enum class ChangeType { FEATURE, IMPROVED, FIXED }
