/*
 * Turns recognised voice commands into app actions while a composable is on screen: navigation,
 * the camera torch, spoken time and date, jokes, network checks, payment reports and SQL filters
 * on the statement screens. GlobalVoiceRegistration runs as a DisposableEffect body. It registers
 * one VoiceCommandHandler with the VoiceController under the fixed key "__global_nav__" and
 * removes that key when the effect is disposed. The controller then calls the handler once per
 * VoiceCommand, and the handler returns whether the command matched a branch. Work that touches
 * settings, payments or sync is launched in the shared scope, so the handler returns before that
 * work finishes.
 */
package com.alnotec.mobile

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.voice.NavTarget
import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceController
import com.alnotec.mobile.util.voice.VoiceJokes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Регистрирует глобальный обработчик голосовых команд на время жизни
 * эффекта и снимает его при уходе из композиции.
 */
class GlobalVoiceRegistration(
    val voiceController: VoiceController,
    val navController: NavHostController,
    val context: Context,
    val vedomostDao: VedomostDao,
    val authRepository: AuthRepository,
    val settingsRepository: SettingsRepository,
    val networkMonitor: NetworkSignalMonitor,
    val scope: CoroutineScope,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Each run of the effect registers a fresh handler under the same key, and the handler
     * captures the current navController, repositories and scope.
     */
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        voiceController.registerHandler(
            "__global_nav__",
            VoiceCommandHandler(
                navController,
                context,
                vedomostDao,
                authRepository,
                settingsRepository,
                networkMonitor,
                voiceController,
                scope
            )
        )
        // Returning onDispose ties removal of the key to the effect leaving composition or
        // restarting, so a handler that captured an old navController is removed.
        return effectScope.onDispose {
            voiceController.removeHandler("__global_nav__")
        }
    }
}

/**
 * Обработчик глобальных голосовых команд: навигация, озвучка,
 * фильтры ведомости. Возвращает false, если команда не обработана.
 */
class VoiceCommandHandler(
    val navController: NavHostController,
    val context: Context,
    val vedomostDao: VedomostDao,
    val authRepository: AuthRepository,
    val settingsRepository: SettingsRepository,
    val networkMonitor: NetworkSignalMonitor,
    val voiceController: VoiceController,
    val scope: CoroutineScope,
) : (VoiceCommand) -> Boolean {
    /**
     * Runs on the caller's thread and does only synchronous UI, torch and announcement work
     * inline; repository and database work goes through scope.launch.
     */
    override fun invoke(cmd: VoiceCommand): Boolean {
        // Starts as true and only the else branch clears it, so any matched command reports true
        // even when it ends up doing nothing.
        var handled = true
        when (cmd) {
            is VoiceCommand.Navigate -> navController.navigate(
                routeName(cmd.target),
                navOptions { launchSingleTop = true })

            // launchSingleTop keeps a second copy of "menu" off the top of the back stack when the
            // menu is already showing.
            VoiceCommand.Home -> navController.navigate(
                "menu",
                navOptions { launchSingleTop = true })

            // The Boolean result of popBackStack is ignored; at the start destination the call
            // pops nothing.
            VoiceCommand.Back -> navController.popBackStack()
            VoiceCommand.Help -> navController.navigate("help")
            is VoiceCommand.Flashlight -> {
                // Фонарь = режим факела камеры (без permission).
                try {
                    val cm = context.getSystemService(
                        Context.CAMERA_SERVICE
                    ) as CameraManager
                    // Picks the first camera whose characteristics report a flash; `== true` also
                    // treats a missing (null) value as no flash.
                    val id = cm.cameraIdList.firstOrNull {
                        cm.getCameraCharacteristics(it)
                            .get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                    }
                    // With no camera that has a flash, id is null and the command silently does
                    // nothing but still counts as handled.
                    id?.let { cm.setTorchMode(it, cmd.on) }
                } catch (e: Exception) {
                    // Torch failures from the camera service are logged here instead of reaching
                    // the voice controller.
                    AppLogger.error("Фонарь: ошибка", "Голос", e)
                }
            }

            // The safe cast makes this a no-op when the handler was built with a non-Activity
            // context, such as the application context.
            VoiceCommand.ExitApp -> (context as? Activity)?.finishAffinity()
            // Formats with a 24-hour pattern, so at 14:05 the phrase is "Сейчас 14:05".
            VoiceCommand.SpeakTime ->
                voiceController.announce(
                    "Сейчас " + SimpleDateFormat(
                        "HH:mm", Locale("ru")
                    ).format(Date()))

            VoiceCommand.SpeakDate ->
                voiceController.announce(
                    "Сегодня " + SimpleDateFormat(
                        "d MMMM yyyy 'года'", Locale("ru")
                    ).format(Date()))

            VoiceCommand.SpeakWeekday ->
                voiceController.announce(
                    "Сегодня " + SimpleDateFormat(
                        "EEEE", Locale("ru")
                    ).format(Date()))

            // The week number comes from Calendar's default locale rules for the first day of the
            // week, so the same date can give a different number on devices with different
            // locales.
            VoiceCommand.SpeakWeek -> {
                val cal = Calendar.getInstance()
                // For week 12 on a Monday this gives "Сейчас 12-я неделя года, " followed by the
                // full Russian weekday name.
                voiceController.announce(
                    "Сейчас ${cal.get(Calendar.WEEK_OF_YEAR)}-я неделя года, " +
                            SimpleDateFormat("EEEE", Locale("ru")).format(cal.time)
                )
            }

            is VoiceCommand.SwitchLanguage -> {
                // Only the exact code "kk" selects Kazakh; any other value, including an empty
                // one, saves "ru-RU".
                val tag = if (cmd.lang == "kk") "kk-KZ" else "ru-RU"
                // The save runs asynchronously, so the confirmation below is spoken before the
                // setting is known to be stored.
                scope.launch {
                    saveVoiceLang(settingsRepository, tag)
                }
                voiceController.announce(
                    if (cmd.lang == "kk") "Тіл қазақшаға ауыстырылды"
                    else "Язык переключён на русский"
                )
            }
            // «Расскажи анекдот»: случайный, без повтора предыдущего.
            VoiceCommand.TellJoke -> {
                val jokes = VoiceJokes.jokes
                voiceController.announce(
                    when {
                        jokes.isEmpty() ->
                            "Анекдоты закончились, а работа — нет."
                        // A single joke is returned directly because the do-while below would loop
                        // forever if that joke were already currentJoke.
                        jokes.size == 1 -> jokes.single() as String
                        else -> {
                            var pick: String
                            // Draws again until the pick differs from the last spoken joke, so the
                            // same joke is never told twice in a row.
                            do {
                                pick = VoiceJokes.jokes.random() as String
                            } while (pick == VoiceJokes.currentJoke)
                            // currentJoke is shared state on VoiceJokes, and storing the pick here
                            // is what lets the next request avoid it.
                            VoiceJokes.currentJoke = pick
                            pick
                        }
                    }
                )
            }
            // «Проверь связь»: пересчитать сигнал и озвучить итог.
            VoiceCommand.ConnectionCheck -> {
                // recompute runs before the read so the reply reflects the connection at the
                // moment of the request.
                networkMonitor.recompute(null)
                val s = networkMonitor.signal.value
                // When connected, the reply names the transport and the level, for example
                // "уровень 3 из 4".
                voiceController.announce(
                    if (s.connected)
                        "Связь есть. ${transportLabel(s.transport)}, " +
                                "уровень ${s.level} из 4."
                    else "Связи нет."
                )
            }
            // «Какой интернет»: тот же пересчёт, другой текст ответа.
            VoiceCommand.InternetCheck -> {
                networkMonitor.recompute(null)
                val s = networkMonitor.signal.value
                voiceController.announce(
                    if (s.connected)
                        "Интернет есть. ${transportLabel(s.transport)}, " +
                                "сигнал ${s.level} из 4."
                    else "Интернета нет."
                )
            }
            // «Сколько оплачено сегодня / в этом месяце».
            VoiceCommand.PaidTodayTotal ->
                scope.launch {
                    // Launched without waiting, so the handler returns true before the total is
                    // counted and announced.
                    reportTodayPayments(
                        authRepository,
                        vedomostDao,
                        voiceController
                    )
                }

            VoiceCommand.PaidMonthTotal ->
                scope.launch {
                    // Same asynchronous pattern as the daily total, just for the current month.
                    reportMonthPayments(
                        authRepository,
                        vedomostDao,
                        voiceController
                    )
                }

            // ========== Поиск, фильтры, отчёты ==========
            // Фильтры и поиск накладываются на данные экрана
            // SQL-предикатом через applyFilterSql.

            // Полная задолженность (dolg + peni + dolgowm) равна сумме.
            is VoiceCommand.DebtEquals ->
                applyFilterSql(
                    navController,
                    "(v.dolg + v.peni + v.dolgowm) = ${cmd.amount}"
                )

            // Фильтр по организации.
            is VoiceCommand.FilterOwm -> applyFilterSql(navController, "v.whcode = ${cmd.code}")

            // Отключённые абоненты.
            VoiceCommand.DisconnectedList ->
                applyFilterSql(navController, "v.otkl = 1")

            // Строки ведомости без показаний в tblPokaz.
            VoiceCommand.NoMeterList ->
                applyFilterSql(
                    navController,
                    "NOT EXISTS (SELECT 1 FROM tblPokaz z " +
                            "WHERE z.conscode = v.conscode AND z.fsbdvcode = v.fsbdvcode)"
                )

            // Поиск по номеру счётчика.
            is VoiceCommand.SearchFactory -> {
                // A null term applies no filter. Search terms are inserted into the SQL text only
                // after digitsOnly.
                val num = digitsOnly(cmd.value)
                // LIKE with wildcards on both sides matches a substring, so "123" also finds meter
                // number "451230".
                if (num != null) applyFilterSql(navController, "p.factnumb LIKE '%$num%'")
            }

            // Поиск по лицевому счёту.
            is VoiceCommand.SearchAccount -> {
                val account = digitsOnly(cmd.value)
                // An account is matched by equality, unlike the phone, house and meter searches,
                // which match substrings.
                if (account != null) applyFilterSql(navController, "v.conscode = $account")
            }

            // Поиск по телефону.
            is VoiceCommand.SearchPhone -> {
                val phone = digitsOnly(cmd.value)
                if (phone != null) applyFilterSql(navController, "v.mobile LIKE '%$phone%'")
            }

            // Поиск по дому.
            is VoiceCommand.SearchHouse -> {
                val house = digitsOnly(cmd.value)
                if (house != null) applyFilterSql(navController, "v.house LIKE '%$house%'")
            }

            // Поиск по адресу: фраза очищается от всего, кроме букв,
            // цифр и пробелов, и ищется как есть, КАПСОМ и с прописной.
            is VoiceCommand.SearchAddress -> {
                // For "ул. Абая, 12", punctuation becomes spaces, runs of spaces collapse, and the
                // phrase becomes "ул Абая 12", cut to at most 40 characters.
                val phrase = cmd.query
                    .replace(Regex("[^\\p{L}\\p{Nd} ]"), " ")
                    .replace(Regex("\\s+"), " ").trim().take(40)
                // A phrase made only of punctuation cleans down to blank and applies no filter.
                if (phrase.isNotBlank()) {
                    val upper = phrase.uppercase()
                    // Only the first character is raised, so "ул Абая 12" becomes "Ул Абая 12",
                    // while upper gives "УЛ АБАЯ 12".
                    val title = phrase.replaceFirstChar { it.uppercase() }
                    applyFilterSql(
                        navController,
                        "(v.adres LIKE '%$phrase%' OR v.adres LIKE '%$upper%' " +
                                "OR v.adres LIKE '%$title%' OR v.strtname LIKE '%$upper%' " +
                                "OR v.strtname LIKE '%$title%' OR v.house LIKE '%$phrase%')"
                    )
                }
            }

            // Кто заплатил больше заданного.
            is VoiceCommand.PaidOver ->
                scope.launch {
                    reportPaidOver(
                        authRepository,
                        vedomostDao,
                        cmd,
                        voiceController
                    )
                }

            is VoiceCommand.RefreshData -> {
                val target = routeName(cmd.target)
                navController.navigate(
                    target,
                    navOptions { launchSingleTop = true })
                // На экранах ведомости дополнительно обновляются данные.
                if (cmd.target == NavTarget.NASEL || cmd.target == NavTarget.PROM) {
                    // Only the two statement screens, NASEL and PROM, trigger a background sync
                    // after navigating; other targets only navigate.
                    scope.launch { syncAfterDelay(voiceController) }
                }
            }
            // Полная задолженность не меньше суммы.
            is VoiceCommand.DebtOver ->
                applyFilterSql(
                    navController,
                    "(v.dolg + v.peni + v.dolgowm) >= ${cmd.amount}"
                )

            // Прирост потребления не меньше заданного.
            is VoiceCommand.ConsumptionOver ->
                applyFilterSql(
                    navController,
                    "(p.new_currcount - p.pre_currcount) >= ${cmd.amount}"
                )

            // Оплаты за сегодня: диапазон дат текущего дня.
            VoiceCommand.PaidTodayList -> {
                // The start and end of today are inserted unquoted into the BETWEEN clause, so the
                // predicate compares v.pdate to them as written.
                val (from, to) = getTodayRange()
                applyFilterSql(
                    navController,
                    "v.pdate BETWEEN $from AND $to"
                )
            }

            else -> handled = false
        }
        // A false result tells the VoiceController that this handler left the command unmatched.
        return handled
    }
}
