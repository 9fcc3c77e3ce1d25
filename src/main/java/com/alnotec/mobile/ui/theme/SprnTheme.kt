/*
 * Defines ten colour palettes and applies the selected one to the composition. SprnTheme picks a
 * palette by index and decides whether to use dark colours. It then builds a Material ColorScheme
 * from the palette with one of three builders: light, dark or field. The palette, accent set,
 * subscriber row colours and performance flag are provided as composition locals around
 * MaterialTheme, so children can read both the locals and the scheme.
 */
package com.alnotec.mobile.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * Serves both as entry 7 of appThemes and as the fallback for any out-of-range index. surface is
 * not passed here, so AppTheme's default for that parameter applies.
 */
val WispFlowTheme = AppTheme(
    name = "Дымка",
    primary = Color(0xFF3949AB),
    primaryDark = Color(0xFF283593),
    primaryLight = Color(0xFFC5CAE9),
    secondary = Color(0xFF00796B),
    tertiary = Color(0xFF8E24AA),
    background = Color(0xFFF4F5FB),
    surfaceVariant = Color(0xFFE4E6F2),
    outline = Color(0xFF767889),
)

/**
 * Цветовые схемы по номеру настройки «Цветовая схема» (0..9). Номер 7 — схема по умолчанию
 * хранилища настроек.
 */
val appThemes: List<AppTheme> = listOf(
    AppTheme("Синяя", Color(0xFF1565C0), Color(0xFF0D47A1), Color(0xFFBBDEFB), Color(0xFF00695C), Color(0xFF6A1B9A), Color(0xFFF5F7FA), surfaceVariant = Color(0xFFE1E8F0), outline = Color(0xFF74777F)),
    AppTheme("Зелёная", Color(0xFF2E7D32), Color(0xFF1B5E20), Color(0xFFC8E6C9), Color(0xFF00606A), Color(0xFF8D4E00), Color(0xFFF4F8F4), surfaceVariant = Color(0xFFDFEADF), outline = Color(0xFF727970)),
    AppTheme("Бирюзовая", Color(0xFF00796B), Color(0xFF004D40), Color(0xFFB2DFDB), Color(0xFF1565C0), Color(0xFFAD1457), Color(0xFFF2F8F7), surfaceVariant = Color(0xFFDCEAE8), outline = Color(0xFF6F7978)),
    AppTheme("Фиолетовая", Color(0xFF6A1B9A), Color(0xFF4A148C), Color(0xFFE1BEE7), Color(0xFF283593), Color(0xFF00695C), Color(0xFFF8F4FA), surfaceVariant = Color(0xFFEBE1EF), outline = Color(0xFF7A7380)),
    AppTheme("Оранжевая", Color(0xFFBF360C), Color(0xFF7F2704), Color(0xFFFFE0B2), Color(0xFF37474F), Color(0xFF1565C0), Color(0xFFFBF6F2), surfaceVariant = Color(0xFFF2E4DA), outline = Color(0xFF85746B)),
    AppTheme("Красная", Color(0xFFC62828), Color(0xFF8E0000), Color(0xFFFFCDD2), Color(0xFF37474F), Color(0xFF1565C0), Color(0xFFFBF5F5), surfaceVariant = Color(0xFFF2E0E0), outline = Color(0xFF857373)),
    AppTheme("Графит", Color(0xFF455A64), Color(0xFF263238), Color(0xFFCFD8DC), Color(0xFF00695C), Color(0xFFBF360C), Color(0xFFF5F6F7), surfaceVariant = Color(0xFFE2E6E8), outline = Color(0xFF73787B)),
    WispFlowTheme,
    AppTheme("Морская", Color(0xFF01579B), Color(0xFF002F6C), Color(0xFFB3E5FC), Color(0xFF2E7D32), Color(0xFFB34700), Color(0xFFF3F7FA), surfaceVariant = Color(0xFFDDE7EF), outline = Color(0xFF717880)),
    AppTheme("Коричневая", Color(0xFF5D4037), Color(0xFF3E2723), Color(0xFFD7CCC8), Color(0xFF00695C), Color(0xFFBF360C), Color(0xFFF8F5F4), surfaceVariant = Color(0xFFEAE2DF), outline = Color(0xFF7D7471)),
)

/**
 * Режим производительности: true отключает анимации появления элементов списков.
 */
val localPerformanceMode = staticCompositionLocalOf { false }

/**
 * Тема приложения.
 *
 * @param themeScheme номер цветовой схемы из [appThemes]; вне диапазона — [WispFlowTheme].
 * @param subscriberColors цвета строк абонентов из настроек.
 * @param performanceMode отключает анимации списков.
 * @param darkModeSetting 0 — как в системе, 1 — светлая, 2 — тёмная.
 * @param fieldMode полевой режим: светлая схема с максимальным контрастом для работы на солнце
 * (перекрывает тёмную тему).
 */
@Composable
fun SprnTheme(
    themeScheme: Int,
    subscriberColors: SubscriberRowColors,
    performanceMode: Boolean,
    darkModeSetting: Int,
    fieldMode: Boolean,
    content: @Composable () -> Unit,
) {
    // getOrElse maps any index outside 0..9, such as -1 or 12, to WispFlowTheme, so those render
    // the same as scheme 7.
    val appTheme = appThemes.getOrElse(themeScheme) { WispFlowTheme }
    val systemDark = isSystemInDarkTheme()
    // Field mode forces dark to false before the setting is consulted. Otherwise 1 means light, 2
    // means dark, and any other value, including 0 or an unknown 5, follows the system. The result
    // also picks the accent set below, so field mode always gets light accents.
    val dark = !fieldMode && when (darkModeSetting) {
        1 -> false
        2 -> true
        else -> systemDark
    }
    // fieldMode is tested first; since dark is already false in field mode, the field scheme takes
    // the place of what would otherwise be the light scheme.
    val colorScheme = when {
        fieldMode -> fieldSchemeOf(appTheme)
        dark -> darkSchemeOf(appTheme)
        else -> lightSchemeOf(appTheme)
    }
    // The locals are provided outside MaterialTheme, so content under it sees both the locals and
    // the chosen colour scheme.
    CompositionLocalProvider(
        localAppTheme provides appTheme,
        localContentAccents provides if (dark) darkContentAccents else lightContentAccents,
        localSubscriberRowColors provides subscriberColors,
        localPerformanceMode provides performanceMode,
    ) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}

/**
 * Shared text colours for the light scheme; the field scheme overrides onBackground and onSurface
 * with black.
 */
private val lightText = Color(0xFF1B1B1F)
private val lightTextVariant = Color(0xFF45464F)

/**
 * Builds light roles from the palette. Primary maps directly, while the secondary and tertiary
 * containers move the accent 80% of the way to white and their on-colours halfway to black.
 * outlineVariant moves the outline 60% toward white. With lerp, a fraction of 0 returns the first
 * colour and 1 returns the second. Text on primary, secondary, tertiary and error is white.
 */
private fun lightSchemeOf(t: AppTheme): ColorScheme = lightColorScheme(
    primary = t.primary,
    onPrimary = Color.White,
    primaryContainer = t.primaryLight,
    onPrimaryContainer = t.primaryDark,
    secondary = t.secondary,
    onSecondary = Color.White,
    secondaryContainer = lerp(t.secondary, Color.White, 0.8f),
    onSecondaryContainer = lerp(t.secondary, Color.Black, 0.5f),
    tertiary = t.tertiary,
    onTertiary = Color.White,
    tertiaryContainer = lerp(t.tertiary, Color.White, 0.8f),
    onTertiaryContainer = lerp(t.tertiary, Color.Black, 0.5f),
    background = t.background,
    onBackground = lightText,
    surface = t.surface,
    onSurface = lightText,
    surfaceVariant = t.surfaceVariant,
    onSurfaceVariant = lightTextVariant,
    outline = t.outline,
    outlineVariant = lerp(t.outline, Color.White, 0.6f),
    error = Color(0xFFC62828),
    onError = Color.White,
)

/**
 * Lightens each accent 55% toward white so it stands out on the fixed dark surfaces, and darkens
 * containers 55% toward black with on-colours 75% toward white. Primary uses the palette's own
 * dark and light shades instead. Background, surface, outline and error are fixed, so in dark mode
 * only the accent roles vary between palettes.
 */
private fun darkSchemeOf(t: AppTheme): ColorScheme = darkColorScheme(
    primary = lerp(t.primary, Color.White, 0.55f),
    onPrimary = t.primaryDark,
    primaryContainer = t.primaryDark,
    onPrimaryContainer = t.primaryLight,
    secondary = lerp(t.secondary, Color.White, 0.55f),
    onSecondary = lerp(t.secondary, Color.Black, 0.6f),
    secondaryContainer = lerp(t.secondary, Color.Black, 0.55f),
    onSecondaryContainer = lerp(t.secondary, Color.White, 0.75f),
    tertiary = lerp(t.tertiary, Color.White, 0.55f),
    onTertiary = lerp(t.tertiary, Color.Black, 0.6f),
    tertiaryContainer = lerp(t.tertiary, Color.Black, 0.55f),
    onTertiaryContainer = lerp(t.tertiary, Color.White, 0.75f),
    background = Color(0xFF121316),
    onBackground = Color(0xFFE4E2E6),
    surface = Color(0xFF1B1C20),
    onSurface = Color(0xFFE4E2E6),
    surfaceVariant = Color(0xFF2E3038),
    onSurfaceVariant = Color(0xFFC6C6D0),
    outline = Color(0xFF8F9099),
    outlineVariant = Color(0xFF45464F),
    error = Color(0xFFFFB4AB),
    onError = Color(0xFF690005),
)

/** Белый фон, чёрный текст и тёмные акценты: читается на ярком солнце. */
private fun fieldSchemeOf(t: AppTheme): ColorScheme = lightSchemeOf(t).copy(
    primary = t.primaryDark,
    background = Color.White,
    onBackground = Color.Black,
    surface = Color.White,
    onSurface = Color.Black,
    surfaceVariant = Color(0xFFEEEEEE),
    onSurfaceVariant = Color(0xFF1F1F1F),
    outline = Color.Black,
    outlineVariant = Color(0xFF424242),
    error = Color(0xFFB71C1C),
)
