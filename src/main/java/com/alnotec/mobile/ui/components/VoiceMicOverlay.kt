package com.alnotec.mobile.ui.components

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.voice.FilterPreset
import com.alnotec.mobile.util.voice.NavTarget
import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceController
import com.alnotec.mobile.util.voice.WakeWordManager
import com.alnotec.mobile.util.voice.rememberVoiceCommandInput
import com.alnotec.mobile.util.voice.rememberVoiceTts
import org.koin.compose.koinInject

/**
 * Voice overlay: a slide-up feedback card for recognised commands, the
 * listening glow while the wake-word listener is active, and the commands
 * cheat sheet. Renders nothing while voice control is switched off in settings.
 */
@Composable
fun VoiceMicOverlay(modifier: Modifier = Modifier) {
    // The overlay renders nothing while the voice control setting is OFF.
    val settings = koinInject<SettingsRepository>()
    // The initial value is false, so nothing renders until the repository emits its first value.
    val enabled by settings.voiceCommandEnabledFlow.collectAsState(initial = false)
    // Everything below leaves composition when the setting turns off, so the lifecycle observer is
    // removed, the wake-word listener stopped and the "__overlay__" handler unregistered by their
    // disposables.
    if (!enabled) return

    val voice: VoiceController = koinInject()
    val voiceLanguageCode by settings.voiceLangFlow.collectAsState(initial = "auto")
    val feedbackState = voice.feedback.collectAsState()
    val feedback by feedbackState
    val ttsState = settings.voiceTtsFeedbackFlow.collectAsState(initial = false)
    val ttsEnabled by ttsState
    // Speaks the new feedback aloud (only when the read-aloud toggle is ON).
    val speak = rememberVoiceTts(voiceLanguageCode, ttsEnabled)

    // Launches speech recognition in the chosen language and hands the result to the controller.
    val startListening = rememberVoiceCommandInput(voiceLanguageCode, onResult = { voice.onRecognized(it) })

    // Every listening request of the controller opens the recognizer.
    LaunchedEffect(Unit) {
        // The collection lasts as long as this composition, and each request opens the recognizer
        // once.
        voice.events.collect { startListening() }
    }

    val wakeManager: WakeWordManager = koinInject()
    val wakeActive by wakeManager.active.collectAsState()
    val context = LocalContext.current
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> if (granted) wakeManager.enable() }

    // Start the wake-word listener, asking for microphone access first if needed.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            wakeManager.enable()
        } else {
            // If access is denied, the callback does not start the listener. It stays off until a
            // later ON_START finds access granted.
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    // The wake-word listener runs only while the app is in the foreground.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the owner, so a new owner gets its own observer and the old one is
    // removed.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> wakeManager.stop()
                Lifecycle.Event.ON_START -> {
                    // Access is checked again on every start because it can be revoked while the
                    // app is stopped. No request is made here, so a denial stays until access is
                    // granted elsewhere.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        wakeManager.enable()
                    }
                }
                else -> Unit
            }
        }
        // A newly added observer receives the events up to the current state. If the owner is
        // already started, ON_START arrives right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Leaving composition (voice control switched off) also stops the listener.
        WakeWordDisposable(lifecycleOwner, observer, wakeManager)
    }

    var showCheatSheet by remember { mutableStateOf(false) }

    // The controller opens the cheat sheet on the corresponding voice command.
    DisposableEffect(voice) {
        // The disposable unregisters it so the controller holds no lambda into a disposed composition.
        voice.registerHandler("__overlay__") { cmd ->
            (cmd is VoiceCommand.ShowCommands).also { if (it) showCheatSheet = true }
        }
        VoiceControllerDisposable(voice)
    }

    // Speak any new command feedback.
    LaunchedEffect(feedback) {
        // The effect restarts for every new feedback value, and a null value does nothing.
        // The line is spoken only when read-aloud is on; the card is cleared after a delay either way.
        clearFeedbackAfterDelay(speak, voice, feedbackState, ttsState)
    }

    Box(modifier.fillMaxSize()) {
        VoiceListeningGlow(wakeActive)

        // The command-feedback card, anchored bottom-center and kept clear of the navigation bar.
        AnimatedVisibility(
            visible = feedback != null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut()
        ) {
            feedback?.let { fb ->
                FeedbackCard(fb)
            }
        }

    }

    // The dialog sits outside the Box, so it does not depend on the overlay's full-size layout.
    if (showCheatSheet) {
        CommandsCheatSheet(onDismiss = { showCheatSheet = false })
    }
}

@Composable
fun VoiceListeningGlow(visible: Boolean) {
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        Box(
            Modifier
                .fillMaxSize()
                .border(4.dp, MaterialTheme.colorScheme.primary)
        )
    }
}

@Composable
fun FeedbackCard(feedback: VoiceController.Feedback) {
    val shape = RoundedCornerShape(16.dp)
    // Success means a result is present, or the command was handled and is not Unknown. A handled
    // Unknown with no result is drawn in the error color.
    val isSuccess = feedback.announcement != null || (feedback.handled && feedback.command !is VoiceCommand.Unknown)
    val iconColor = if (isSuccess) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
    Surface(
        shape = shape,
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp,
        shadowElevation = 8.dp
    ) {
        FeedbackCardContent(feedback, isSuccess, iconColor)()
    }
}

@Composable
fun CommandsCheatSheet(onDismiss: () -> Unit) {
    val rows = listOf(
        "Активация" to "Скажите «ассистент …», напр. «ассистент открой население». При прослушивании светится рамка экрана. Запасной запуск — удержать «Громкость +».",
        "Экраны" to "«открой население / пром / настройки / сводка / журнал / должники»",
        "Назад" to "«назад», «закрой», «в меню», «домой»",
        "Поиск" to "«найди Иванова», «поиск Ленина»",
        "Фильтр" to "«покажи неотправленные / не снятые / с фото / без фото», «сбрось фильтр»",
        "Показания" to "«показание 847», «сохрани», «следующий», «предыдущий», «в начало», «в конец»",
        "Действия" to "«сфотографируй», «синхронизируй», «отправь показания»",
        "Поиск по полю" to "«найди заводской номер 1234», «найди лицевой счёт 4521», «найди телефон 8701…», «найди дом 12», «найди адрес Ленина»",
        "Запросы" to "«долг свыше 5000», «долг равен 1000», «потребление свыше 100», «фильтруй ОВМ 5», «список отключённых», «без счётчика»",
        "Оплаты" to "«оплата за день», «оплата за месяц», «оплата лицевой», «найди оплату свыше 5000»",
        "Справка" to "«сколько времени», «какая дата», «какой день», «интернет есть», «связь есть», «подними настроение»",
        "Система" to "«включи фонарь», «переключи язык на казахский», «спать» (выход)",
        "Диалоги" to "«да» — подтвердить, «нет» — отменить",
        "Қазақша" to "«халық аш», «Иванов тап», «келесі», «сақта», «иә» / «жоқ»"
    )
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Закрыть") }
        },
        title = { Text("Голосовые команды") },
        text = {
            Column {
                rows.forEach { (title, body) ->
                    Column {
                        Text(title)
                        Text(body)
                    }
                }
            }
        }
    )
}

/**
 * The when is exhaustive without an else, so a new FilterPreset value will not compile until it
 * gets a label here.
 */
fun filterPresetLabel(preset: FilterPreset): String = when (preset) {
    FilterPreset.UNSENT -> "неотправленные"
    FilterPreset.NOT_READ -> "не снятые"
    FilterPreset.WITH_PHOTO -> "с фото"
    FilterPreset.NO_PHOTO -> "без фото"
}

/**
 * The when is exhaustive without an else, so a new NavTarget value will not compile until it gets
 * a label here.
 */
fun navTargetLabel(target: NavTarget): String = when (target) {
    NavTarget.MENU -> "Меню"
    NavTarget.NASEL -> "Население"
    NavTarget.PROM -> "Промышленность"
    NavTarget.NEPLAT -> "Неплательщики"
    NavTarget.DASHBOARD -> "Дашборд"
    NavTarget.SVOD -> "Сводка"
    NavTarget.SETTINGS -> "Настройки"
    NavTarget.JOURNAL -> "Журнал"
    NavTarget.MESSAGING -> "Сообщения"
    NavTarget.BACKUP -> "Резервные копии"
}
