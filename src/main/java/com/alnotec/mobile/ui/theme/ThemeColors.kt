package com.alnotec.mobile.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * Цвета строк абонентов по состоянию снятия показаний (задаются в настройках, ARGB).
 */
@Immutable
data class SubscriberRowColors(
    val allRead: Color,
    val partiallyRead: Color,
    val disabled: Color,
    val notRead: Color,
    val selected: Color,
)

/**
 * Акценты содержимого: заголовки разделов, даты, приглушённый текст, статусы.
 * Светлый и тёмный наборы — в AppThemes.kt.
 */
@Immutable
data class ContentAccents(
    val primary: Color,
    val secondary: Color,
    val success: Color,
    val danger: Color,
    val warning: Color,
    val muted: Color,
    val highlight: Color,
)

// Фирменные цвета выбранной схемы: панели, бейджи и кнопки с белым содержимым. В тёмном режиме
// они не светлеют, поэтому белый текст на них остаётся читаемым.
val PrimaryColor: Color @Composable @ReadOnlyComposable get() = localAppTheme.current.primary
val AppPrimaryColor: Color @Composable @ReadOnlyComposable get() = PrimaryColor
val topBarColor: Color @Composable @ReadOnlyComposable get() = localAppTheme.current.primaryDark
val appBarColor: Color @Composable @ReadOnlyComposable get() = topBarColor
val AccentColor: Color @Composable @ReadOnlyComposable get() = localAppTheme.current.secondary
val accent: Color @Composable @ReadOnlyComposable get() = AccentColor

// Цвета текущей MaterialTheme: меняются со светлым, тёмным и полевым режимом и сочетаются с её
// on-цветами (кнопка с containerColor = primary берёт текст onPrimary).
val primary: Color @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primary

// Своё имя на JVM: иначе геттер совпал бы с геттером PrimaryColor.
@get:JvmName("getSchemePrimaryColor")
val primaryColor: Color @Composable @ReadOnlyComposable get() = primary
val secondary: Color @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.secondary
val error: Color @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.error
val ErrorColor: Color @Composable @ReadOnlyComposable get() = error
val warningColor: Color @Composable @ReadOnlyComposable get() = localContentAccents.current.warning

// Подсказки и второстепенный текст.
val HintTextColor: Color @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSurfaceVariant
val SecondaryTextColor: Color @Composable @ReadOnlyComposable get() = HintTextColor
