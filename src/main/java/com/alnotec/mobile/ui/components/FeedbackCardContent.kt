/*
 * Renders one voice-command feedback card. While recognition is pending it shows a spinner;
 * otherwise it shows a success or error icon next to a bold result line, with the recognized
 * transcript in quotes below when there is one. The class implements a composable lambda type, so
 * an instance can be passed wherever composable content is expected. Its three constructor values
 * are fixed once built, so a new instance is needed for each feedback state. The result line
 * prefers the attached announcement and otherwise builds a label from the command variant, using
 * navTargetLabel and filterPresetLabel for navigation targets and filter presets.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceController

/**
 * success chooses both the icon and whether the "unavailable here" suffix is added; iconColor is
 * applied to the icon unchanged and does not affect the spinner, which always uses the theme
 * primary color.
 */
internal class FeedbackCardContent(
    private val feedback: VoiceController.Feedback,
    private val success: Boolean,
    private val iconColor: Color,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The leading indicator comes first, then the text column, with 12dp between them and
        // padding all around.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // While thinking, the spinner replaces the icon and the text further down is the fixed
            // recognizing message, so announcement, command and success are all ignored in this
            // state.
            if (feedback.thinking) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 2.dp,
                )
            } else {
                // With a null contentDescription, accessibility services skip the icon and read
                // only the text lines.
                Icon(
                    imageVector = if (success) Icons.Filled.CheckCircle else Icons.Filled.ErrorOutline,
                    contentDescription = null,
                    tint = iconColor,
                )
            }
            // weight(1f) gives the column all the width left after the indicator and spacing, so
            // long text wraps inside the card instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                // Default result line. Prefer the explicit announcement;
                // fall back to the per-command format when none is attached.
                val result = if (feedback.thinking) {
                    "Распознаю команду…"
                } else {
                    // A non-null announcement is used as is, with no command label and no suffix,
                    // whatever success is.
                    feedback.announcement ?: run {
                        // The when is used as an expression and has no else branch, so it must
                        // cover every VoiceCommand variant; adding a variant stops this from
                        // compiling until it gets a label. Singleton variants are matched by
                        // equality, and variants that carry data are matched with is so their
                        // fields can be read.
                        val base = when (val c = feedback.command) {
                            is VoiceCommand.Navigate -> "Открываю: ${navTargetLabel(c.target)}"
                            VoiceCommand.Back -> "Назад"
                            VoiceCommand.Home -> "Главное меню"
                            is VoiceCommand.Search -> "Поиск: ${c.query}"
                            is VoiceCommand.ApplyFilter -> "Фильтр: ${filterPresetLabel(c.preset)}"
                            VoiceCommand.ClearFilter -> "Фильтр сброшен"
                            is VoiceCommand.SetReading -> "Показание: ${c.value}"
                            VoiceCommand.SaveReading -> "Сохранить показание"
                            VoiceCommand.Next -> "Следующая запись"
                            VoiceCommand.Prev -> "Предыдущая запись"
                            VoiceCommand.TakePhoto -> "Сделать фото"
                            VoiceCommand.Sync -> "Синхронизация"
                            VoiceCommand.Send -> "Отправка показаний"
                            VoiceCommand.Help -> "Помощь"
                            VoiceCommand.ShowCommands -> "Список команд"
                            VoiceCommand.Confirm -> "Подтверждено"
                            VoiceCommand.Cancel -> "Отменено"
                            VoiceCommand.FirstItem -> "В начало"
                            VoiceCommand.LastItem -> "В конец"
                            is VoiceCommand.Flashlight -> if (c.on) "Фонарь включён" else "Фонарь выключен"
                            VoiceCommand.ExitApp -> "Выход из приложения"
                            VoiceCommand.SpeakTime -> "Время и дата"
                            VoiceCommand.SpeakWeek -> "Неделя"
                            VoiceCommand.SpeakDate -> "Дата"
                            VoiceCommand.SpeakWeekday -> "День недели"
                            is VoiceCommand.SwitchLanguage -> "Переключаю язык"
                            is VoiceCommand.RefreshData -> "Обновляю данные"
                            VoiceCommand.CallSubscriber -> "Звонок абоненту"
                            is VoiceCommand.DebtOver -> "Долг свыше ${c.amount}"
                            is VoiceCommand.DebtEquals -> "Долг равен ${c.amount}"
                            is VoiceCommand.ConsumptionOver -> "Расход свыше ${c.amount}"
                            is VoiceCommand.FilterOwm -> "ОВМ ${c.code}"
                            VoiceCommand.DisconnectedList -> "Отключённые"
                            VoiceCommand.NoMeterList -> "Без счётчика"
                            is VoiceCommand.SearchFactory -> "Заводской №: ${c.value}"
                            is VoiceCommand.SearchAccount -> "Лицевой счёт: ${c.value}"
                            is VoiceCommand.SearchPhone -> "Телефон: ${c.value}"
                            is VoiceCommand.SearchHouse -> "Дом: ${c.value}"
                            is VoiceCommand.SearchAddress -> "Адрес: ${c.query}"
                            is VoiceCommand.PaidOver -> "Оплата свыше ${c.amount}"
                            VoiceCommand.InternetCheck -> "Проверка интернета"
                            VoiceCommand.ConnectionCheck -> "Проверка связи"
                            VoiceCommand.TellJoke -> "Анекдот"
                            VoiceCommand.PaidTodayList -> "Оплатившие сегодня"
                            VoiceCommand.PaidTodayTotal -> "Оплаты за сегодня"
                            VoiceCommand.PaidMonthTotal -> "Оплаты за месяц"
                            VoiceCommand.LastPayment -> "Последняя оплата"
                            is VoiceCommand.Unknown -> "Команда не распознана"
                        }
                        // The suffix marks a command that was recognized but failed. For example,
                        // a Search with query "abc" and success false reads "Поиск: abc" plus the
                        // "недоступно здесь" suffix. Unknown never gets the suffix because its
                        // label already reports the failure.
                        if (success || feedback.command is VoiceCommand.Unknown) base else base + " — недоступно здесь"
                    }
                }
                // This line is always shown: the recognizing message, the announcement, or the
                // built label.
                Text(
                    text = result,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // The transcript line is left out when the recognized text is empty or only
                // whitespace.
                if (feedback.recognizedText.isNotBlank()) {
                    Text(
                        text = "« ${feedback.recognizedText} »",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
