/*
 * Runs the first-launch introduction: the four slides from pages in a HorizontalPager, with page
 * dots and two buttons laid over its bottom edge. The main button either scrolls to the next slide
 * or, on the last slide, finishes through complete. The left button finishes from any slide.
 * Finishing stores the shown flag through SettingsRepository in the screen's coroutine scope and
 * only then calls onFinish.
 */
package com.alnotec.mobile.ui.screens.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.repository.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/** Слайды знакомства с приложением. */
@JvmField
val pages: List<OnboardingSlide> = listOf(
    OnboardingSlide(
        Icons.Filled.EditNote,
        "Показания",
        "Загрузите ведомость своего подразделения и вводите показания счётчиков абонентов прямо на месте.",
        listOf(Color(0xFF1565C0), Color(0xFF42A5F5)),
    ),
    OnboardingSlide(
        Icons.Filled.CameraAlt,
        "Фото счётчиков",
        "К каждому показанию можно приложить снимок счётчика: фото подписывается датой и сжимается перед отправкой.",
        listOf(Color(0xFF6A1B9A), Color(0xFFAB47BC)),
    ),
    OnboardingSlide(
        Icons.Filled.CloudUpload,
        "Отправка на сервер",
        "Показания и фото уходят на сервер, а без связи сохраняются на устройстве до следующей отправки.",
        listOf(Color(0xFF00796B), Color(0xFF26A69A)),
    ),
    OnboardingSlide(
        Icons.Filled.Mic,
        "Голосом",
        "Включите голосовое управление в настройках: показания и команды можно диктовать.",
        listOf(Color(0xFFE65100), Color(0xFFFFA726)),
    ),
)

/** Отмечает знакомство пройденным и закрывает его. */
fun completeOnboarding(scope: CoroutineScope, onFinish: () -> Unit, repo: SettingsRepository) {
    // Launched in the caller's scope, so the work is cancelled if that scope ends before it
    // completes.
    scope.launch {
        // The flag is written before onFinish runs. If setOnboardingShown throws, the coroutine
        // stops there and onFinish is not called.
        repo.setOnboardingShown()
        onFinish()
    }
}

/** The step to the next slide that [OnboardingPageAdvanceAction] launches. */
fun nextPageBlock(pagerState: PagerState): suspend CoroutineScope.() -> Unit = {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}

/**
 * Fills one pager page with the slide's vertical gradient and centres a white 96 dp icon, the
 * title and the body text on it.
 */
@Composable
fun OnboardingSlideContent(slide: OnboardingSlide) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(slide.gradient)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(32.dp),
        ) {
            // contentDescription is null, so screen readers skip the icon and rely on the title
            // text below it.
            Icon(slide.icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(96.dp))
            Spacer(Modifier.height(24.dp))
            Text(slide.title, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(12.dp))
            // The body uses 90 % white so it reads as secondary to the fully white title.
            Text(slide.body, color = Color.White.copy(alpha = 0.9f), fontSize = 16.sp, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Shows the pager and the bottom controls. A tap on the main button asks the remembered advance
 * action to move on, and complete both saves the flag and leaves.
 */
@Composable
fun OnboardingScreen(
    onFinish: () -> Unit,
    settingsRepository: SettingsRepository = koinInject(),
) {
    // Four slides give pages 0 to 3. The count is read through a lambda, as rememberPagerState
    // expects.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    val scope = rememberCoroutineScope()
    // Remembered on onFinish and the repository, so the skip button and the advance action share
    // one completion lambda between recompositions.
    val complete: () -> Unit = remember(onFinish, settingsRepository) { { completeOnboarding(scope, onFinish, settingsRepository) } }
    // With four slides this is true only when currentPage is 3. It is recomputed on every
    // recomposition as the pager settles.
    val isLastPage = pagerState.currentPage == pages.size - 1
    // Rebuilt when isLastPage changes, so the action made on slide 3 gets true and ends the
    // introduction instead of scrolling further.
    val advance = remember(isLastPage, pagerState) {
        OnboardingPageAdvanceAction(isLastPage, complete, scope, pagerState)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Fills the whole screen under the bottom controls, which the Box draws on top of it.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageContent = ComposableSingletons.OnboardingScreenKt.`lambda-2`,
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One dot per slide. The current dot is 12 dp and opaque, the others are 8 dp at
                // half opacity, so moving from slide 1 to 2 shifts the large dot one place right.
                repeat(pages.size) { i ->
                    Box(
                        modifier = Modifier
                            .size(if (i == pagerState.currentPage) 12.dp else 8.dp)
                            .background(Color.White.copy(alpha = if (i == pagerState.currentPage) 1f else 0.5f), CircleShape),
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Calls complete directly, so the introduction can end from any slide without
                // reaching the last one.
                TextButton(onClick = complete, content = ComposableSingletons.OnboardingScreenKt.`lambda-1`)
                Button(onClick = { advance.invoke() }) {
                    // The label follows isLastPage: «Далее» on slides 0 to 2 and «Начать» on slide
                    // 3.
                    Text(if (isLastPage) "Начать" else "Далее", style = MaterialTheme.typography.titleMedium)
                }
            }
        }
    }
}
