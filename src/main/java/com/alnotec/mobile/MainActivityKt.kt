/*
 * Provides the animated splash screen, the navigation wrapper that wires up global voice commands,
 * and small helpers for those commands. VoiceCommandHost builds one VoiceCommandHandler from
 * Koin-injected dependencies and registers it with the VoiceController under a fixed key while it
 * stays composed. It also keeps the controller's context in step with the current route. The
 * remaining functions are stateless helpers that turn voice-command data into routes, time ranges
 * and labels.
 */
@file:JvmName("MainActivityKt")

package com.alnotec.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.EaseOutBack
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.ui.components.VoiceMicOverlay
import com.alnotec.mobile.util.NetworkSignal
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.VersionAccent
import com.alnotec.mobile.util.voice.NavTarget
import com.alnotec.mobile.util.voice.VoiceController
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * В начале приложения показываем splash_logo:
 * постепенно появляется (миниатюра → полный размер), затем исчезает.
 */
@Composable
fun AnimatedSplashScreen(onFinished: () -> Unit) {
    // Starts small and invisible; the LaunchedEffect below grows it to full size while fading in,
    // then pushes it past full size while fading out.
    val scale = remember { Animatable(0.3f) }
    val alpha = remember { Animatable(0f) }

    // Лёгкая пульсация логотипа поверх основной анимации масштаба.
    val pulseTransition = rememberInfiniteTransition(label = "pulse")
    // Swings between 1 and 1.06 over 800 ms and back, multiplied into the main scale, so the peak
    // is 1.06 at rest and about 1.38 (1.06 × 1.3) at exit.
    val pulseScale by pulseTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = EaseInOutCubic),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulseScale"
    )

    // Keyed on Unit, so the sequence runs once per entry into composition. The children run while
    // the parent keeps counting: the 600 and 500 ms entry animations finish inside the 2000 ms
    // hold, and 450 ms leaves 50 ms after the 400 ms exit animations before onFinished.
    LaunchedEffect(Unit) {
        launch {
            // EaseOutBack overshoots slightly past 1 before settling.
            scale.animateTo(1f, tween(600, easing = EaseOutBack))
        }
        launch {
            alpha.animateTo(1f, tween(500))
        }
        delay(2000)
        launch { alpha.animateTo(0f, tween(400)) }
        launch { scale.animateTo(1.3f, tween(400)) }
        delay(450)
        onFinished()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.splash_logo),
                contentDescription = "Acme Logo",
                modifier = Modifier
                    .size(220.dp)
                    .scale(pulseScale * scale.value)
                    .alpha(alpha.value)
            )
            Spacer(Modifier.height(24.dp))
            // The version badge shares the logo's alpha, so it fades with it, but it neither
            // scales nor pulses.
            Box(
                modifier = Modifier
                    .alpha(alpha.value)
                    .clip(RoundedCornerShape(50))
                    .background(VersionAccent.accentColor())
                    .padding(horizontal = 16.dp, vertical = 6.dp)
            ) {
                Text(
                    text = "v5.5.0",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Navigates first so that currentBackStackEntry is the "nasel" entry when the value is stored; in
 * the other order filterSql would land on the previous screen. launchSingleTop reuses a "nasel"
 * entry already on top. With no current entry, the value is dropped.
 */
fun applyFilterSql(navController: NavHostController, filterSql: String) {
    navController.navigate("nasel") { launchSingleTop = true }
    navController.currentBackStackEntry?.savedStateHandle?.set("filterSql", filterSql)
}

/** Обёртка навигации с глобальными голосовыми командами и оверлеем микрофона */
@Composable
fun VoiceCommandHost(
    navController: NavHostController,
    content: @Composable () -> Unit
) {
    val voiceController = koinInject<VoiceController>()
    val vedomostDao = koinInject<VedomostDao>()
    val authRepository = koinInject<AuthRepository>()
    val settingsRepository = koinInject<SettingsRepository>()
    val networkSignalMonitor = koinInject<NetworkSignalMonitor>()
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()
    // Rebuilt whenever any key changes identity, including the composition-bound scope the handler
    // launches work in.
    val voiceCommandHandler = remember(
        voiceController,
        navController,
        context,
        vedomostDao,
        authRepository,
        settingsRepository,
        networkSignalMonitor,
        coroutineScope
    ) {
        VoiceCommandHandler(
            voiceController = voiceController,
            navController = navController,
            context = context,
            vedomostDao = vedomostDao,
            authRepository = authRepository,
            settingsRepository = settingsRepository,
            networkMonitor = networkSignalMonitor,
            scope = coroutineScope
        )
    }

    // Re-registers only when navController changes; onDispose removes the fixed key when the host
    // leaves composition.
    androidx.compose.runtime.DisposableEffect(navController) {
        voiceController.registerHandler("__global_nav__", voiceCommandHandler)
        onDispose {
            voiceController.removeHandler("__global_nav__")
        }
    }

    // Текущий экран (последняя часть маршрута) для контекста голосовых команд.
    val backStackEntry by navController.currentBackStackEntryAsState()
    LaunchedEffect(backStackEntry) {
        // Keeps the last route segment, e.g. "a/b" gives "b"; a route without '/' stays whole, and
        // no entry gives null.
        voiceController.context = backStackEntry?.destination?.route?.substringAfterLast('/')
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Later children draw on top, so the mic overlay covers every screen.
        content()
        VoiceMicOverlay()
    }
}

/** Период текущего дня для голосовой команды «оплат сегодня». */
fun getTodayRange(): Pair<Long, Long> {
    val cal = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    val start = cal.timeInMillis
    // 86,400,000 fits in Int; subtracting 1 makes end 23:59:59.999, an inclusive bound.
    val end = start + 24 * 60 * 60 * 1000 - 1
    return start to end
}

/**
 * The when is exhaustive, so a new NavTarget constant fails to compile until it gets a route.
 */
fun routeName(target: NavTarget): String = when (target) {
    NavTarget.MENU -> "menu"
    NavTarget.NASEL -> "nasel"
    NavTarget.PROM -> "prom"
    NavTarget.NEPLAT -> "neplat"
    NavTarget.DASHBOARD -> "dashboard"
    NavTarget.SVOD -> "svod"
    NavTarget.SETTINGS -> "settings"
    NavTarget.JOURNAL -> "journal"
    NavTarget.MESSAGING -> "messaging"
    NavTarget.BACKUP -> "backup"
}

/**
 * Keeps digits and returns null if none remain, e.g. "12-34" gives "1234" and "abc" gives null.
 */
fun digitsOnly(s: String): String? = s.filter { it.isDigit() }.ifBlank { null }

fun transportLabel(t: NetworkSignal.Transport): String = when (t) {
    NetworkSignal.Transport.WIFI -> "Wi-Fi"
    NetworkSignal.Transport.CELLULAR -> "мобильная сеть"
    NetworkSignal.Transport.ETHERNET -> "Ethernet"
    NetworkSignal.Transport.OTHER -> "сеть"
    NetworkSignal.Transport.NONE -> "нет сети"
}
