/*
 * Speaks a short line for the current voice feedback, then waits and clears that feedback from the
 * controller. The line is the feedback's announcement when one is set; otherwise it is a phrase
 * chosen by the recognised command. It is spoken only when voice output is enabled. The wait is
 * longer for announcements, and after it the controller's feedback state is reset to null.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.runtime.State
import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceController
import kotlinx.coroutines.delay

internal suspend fun clearFeedbackAfterDelay(
    onSpeak: (String) -> Unit,
    voiceController: VoiceController,
    feedbackState: State<VoiceController.Feedback?>,
    enabledState: State<Boolean>
) {
    // The state is read once at the start, so changes during the delay below do not alter what was
    // spoken or how long it waits. Feedback that is null or still thinking does nothing and clears
    // nothing.
    val feedback = feedbackState.value
    if (feedback != null && !feedback.thinking) {
        // Determine spoken line
        val spoken = feedback.announcement ?: run {
            // Unhandled commands stay silent. This when has no else branch, so each command type
            // needs its own entry here; for example, Flashlight with on = true yields "Фонарь
            // включён".
            if (!feedback.handled) null else when (val cmd = feedback.command) {
                is VoiceCommand.Unknown        -> null
                is VoiceCommand.Navigate       -> "Открываю ${navTargetLabel(cmd.target)}"
                VoiceCommand.Back              -> "Назад"
                VoiceCommand.Home              -> "Главное меню"
                is VoiceCommand.Search         -> "Ищу ${cmd.query}"
                is VoiceCommand.ApplyFilter    -> "Фильтр: ${filterPresetLabel(cmd.preset)}"
                VoiceCommand.ClearFilter       -> "Фильтр сброшен"
                is VoiceCommand.SetReading     -> "Показание ${cmd.value}"
                VoiceCommand.SaveReading       -> "Готово"
                VoiceCommand.Next              -> "Следующий"
                VoiceCommand.Prev              -> "Предыдущий"
                VoiceCommand.TakePhoto         -> "Камера"
                VoiceCommand.Sync              -> "Обновляю"
                VoiceCommand.Send              -> "Отправляю"
                VoiceCommand.Help              -> "Справка"
                VoiceCommand.ShowCommands      -> "Список команд"
                VoiceCommand.Confirm           -> "Да"
                VoiceCommand.Cancel            -> "Отмена"
                VoiceCommand.FirstItem         -> "В начало"
                VoiceCommand.LastItem          -> "В конец"
                is VoiceCommand.Flashlight     -> if (cmd.on) "Фонарь включён" else "Фонарь выключен"
                VoiceCommand.ExitApp           -> "Выход"

                is VoiceCommand.RefreshData    -> "Обновляю"
                VoiceCommand.CallSubscriber    -> "Звоню"
                VoiceCommand.DisconnectedList  -> "Отключённые"
                VoiceCommand.NoMeterList       -> "Без счётчика"
                is VoiceCommand.SearchFactory  -> "Заводской номер ${cmd.value}"
                is VoiceCommand.SearchAccount  -> "Лицевой счёт ${cmd.value}"
                is VoiceCommand.SearchPhone    -> "Телефон ${cmd.value}"
                is VoiceCommand.SearchHouse    -> "Дом ${cmd.value}"
                is VoiceCommand.SearchAddress  -> "Адрес ${cmd.query}"
                is VoiceCommand.DebtOver       -> "Долг выше ${cmd.amount}"
                is VoiceCommand.DebtEquals     -> "Долг равен ${cmd.amount}"
                is VoiceCommand.ConsumptionOver-> "Расход выше ${cmd.amount}"
                VoiceCommand.PaidTodayList     -> "Оплатившие сегодня"
                // Empty strings here act as no phrase, because the blank check below stops them
                // from being spoken.
                VoiceCommand.PaidTodayTotal    -> ""
                VoiceCommand.PaidMonthTotal    -> ""
                VoiceCommand.LastPayment       -> ""
                is VoiceCommand.FilterOwm      -> "ОВМ ${cmd.code}"
                VoiceCommand.SpeakTime         -> ""
                VoiceCommand.SpeakDate         -> ""
                VoiceCommand.SpeakWeekday      -> ""
                VoiceCommand.SpeakWeek         -> ""
                VoiceCommand.TellJoke          -> ""
                is VoiceCommand.SwitchLanguage -> ""
                is VoiceCommand.PaidOver       -> ""
                VoiceCommand.InternetCheck     -> ""
                VoiceCommand.ConnectionCheck   -> ""
            }
        }
        // Null and blank lines are both skipped, and nothing is spoken while the enabled flag is
        // false, though the feedback is still cleared after the delay.
        if (enabledState.value && spoken != null && spoken.isNotBlank()) {
            onSpeak(spoken)
        }

        // An announcement stays for 7000 ms and anything else for 4500 ms.
        val delayMillis = if (feedback.announcement != null) 7000L else 4500L
        delay(delayMillis)
        // Writes null to the controller's feedback state once the wait ends; if the coroutine is
        // cancelled during the delay, this step is skipped.
        voiceController.feedbackState.value = null
    }
}
