/*
 * Defines the fixed Russian texts of the main-menu dialogs as composable values: dialog titles
 * drawn in SemiBold, message bodies in the default style, and button labels as RowScope contents.
 * Titles and bodies are plain composable lambdas. Each button label first goes through rowContent,
 * which runs it through asContent, wraps the result in RowContent and converts that back. A label
 * therefore reaches its caller as an object whose class is exactly a (RowScope, Composer, Int)
 * function. Nothing here holds state, and every value is built once when the file's top-level
 * properties initialise.
 */
package com.alnotec.mobile.ui.screens.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight

// Тексты диалогов главного меню; ComposableSingletons.kt wraps each one once as mainMenuLambdaN.

val mainMenuContent1: @Composable () -> Unit = { Text("Выход из учётной записи", fontWeight = FontWeight.SemiBold) }
/**
 * Body text of the sign-out prompt; like the other bodies it has no weight, so it reads as message
 * text under a SemiBold title.
 */
val mainMenuContent2: @Composable () -> Unit = { Text("Выйти из учётной записи? Для входа снова понадобятся код контролера и пароль.") }
/**
 * Button labels take the RowScope shape because a Material3 TextButton's content slot is a
 * RowScope lambda.
 */
val mainMenuContent3: @Composable RowScope.() -> Unit = rowContent { Text("Выйти") }
val mainMenuContent4: @Composable RowScope.() -> Unit = rowContent { Text("Отмена") }
val mainMenuContent5: @Composable () -> Unit = { Text("Язык распознавания речи", fontWeight = FontWeight.SemiBold) }
val mainMenuContent6: @Composable RowScope.() -> Unit = rowContent { Text("Закрыть") }
val mainMenuContent7: @Composable () -> Unit = { Text("Политика конфиденциальности", fontWeight = FontWeight.SemiBold) }
/**
 * The privacy body is display text only; nothing in this file acts on what it says.
 */
val mainMenuContent8: @Composable () -> Unit = { Text("Приложение хранит показания, фото и журнал на этом устройстве и передаёт их только на сервер вашего подразделения.") }
val mainMenuContent9: @Composable RowScope.() -> Unit = rowContent { Text("Понятно") }
val mainMenuContent10: @Composable () -> Unit = { Text("Обратная связь", fontWeight = FontWeight.SemiBold) }
val mainMenuContent11: @Composable () -> Unit = { Text("Сообщения администратору и абонентам отправляются из раздела «Сообщения».") }
val mainMenuContent12: @Composable RowScope.() -> Unit = rowContent { Text("Открыть «Сообщения»") }
val mainMenuContent13: @Composable () -> Unit = { Text("Обновление приложения", fontWeight = FontWeight.SemiBold) }
val mainMenuContent14: @Composable RowScope.() -> Unit = rowContent { Text("OK") }
val mainMenuContent15: @Composable () -> Unit = { Text("Доступна новая версия", fontWeight = FontWeight.SemiBold) }
val mainMenuContent16: @Composable RowScope.() -> Unit = rowContent { Text("Скачать") }
val mainMenuContent17: @Composable RowScope.() -> Unit = rowContent { Text("Позже") }
val mainMenuContent18: @Composable () -> Unit = { Text("Скачивание обновления", fontWeight = FontWeight.SemiBold) }
val mainMenuContent19: @Composable () -> Unit = { Text("Ошибка скачивания", fontWeight = FontWeight.SemiBold) }
val mainMenuContent20: @Composable () -> Unit = { Text("Не удалось установить", fontWeight = FontWeight.SemiBold) }
val mainMenuContent21: @Composable () -> Unit = { Text("Восстановление данных", fontWeight = FontWeight.SemiBold) }
val mainMenuContent22: @Composable RowScope.() -> Unit = rowContent { Text("Восстановить") }
val mainMenuContent23: @Composable RowScope.() -> Unit = rowContent { Text("Больше не предлагать") }
val mainMenuContent24: @Composable () -> Unit = { Text("Сжатие фото периода", fontWeight = FontWeight.SemiBold) }
val mainMenuContent25: @Composable RowScope.() -> Unit = rowContent { Text("Установить") }
val mainMenuContent26: @Composable RowScope.() -> Unit = rowContent { Text("Подробнее") }
val mainMenuContent27: @Composable () -> Unit = { Text("Сжать фото текущего периода до размера из настроек? Фото, которые уже не больше этого размера, пропускаются.") }
val mainMenuContent28: @Composable RowScope.() -> Unit = rowContent { Text("Сжать") }
val mainMenuContent29: @Composable () -> Unit = { Text("Сжатие фото…", fontWeight = FontWeight.SemiBold) }
val mainMenuContent30: @Composable () -> Unit = { Text("Сжатие завершено", fontWeight = FontWeight.SemiBold) }
val mainMenuContent31: @Composable () -> Unit = { Text("Сверка фото", fontWeight = FontWeight.SemiBold) }
val mainMenuContent32: @Composable () -> Unit = { Text("Сверить пути к фото в базе с файлами на устройстве?") }
val mainMenuContent33: @Composable RowScope.() -> Unit = rowContent { Text("Сверить") }

/**
 * ComposableSingletons.kt wraps each content in a composable lambda instance, which calls a RowScope
 * content through a checked cast to a three-argument function. A composable lambda is every
 * FunctionN at once and fails that check, so a row content goes in as a plain three-argument
 * function.
 */
private fun rowContent(content: @Composable RowScope.() -> Unit): @Composable RowScope.() -> Unit =
    RowContent(content.asContent()).asContent()

/**
 * Adapter that is itself a three-argument function and forwards to the converted block, so the
 * value passed on has that exact function type and nothing more.
 */
private class RowContent(private val block: (RowScope, Composer, Int) -> Unit) : (RowScope, Composer, Int) -> Unit {
    // Passes the scope, the composer and the changed-parameter bits through untouched; any
    // skipping on recomposition is left to the block.
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = block(scope, composer, changed)
}
