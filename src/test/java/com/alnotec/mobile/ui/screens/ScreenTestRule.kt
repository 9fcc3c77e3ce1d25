package com.alnotec.mobile.ui.screens

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.alnotec.mobile.MainActivity
import com.alnotec.mobile.data.remote.StandIn
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * [compose] behind a rule that makes the host ComponentActivity known to the package manager
 * first: the manifest declares only MainActivity.
 */
fun withHostActivity(compose: TestRule): RuleChain = RuleChain.outerRule(object : ExternalResource() {
    override fun before() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    }
}).around(compose)

/** A compose rule for one screen, with its host activity made known (see [withHostActivity]). */
fun screenRule() = createComposeRule().let { compose -> compose to withHostActivity(compose) }

/** Waits for work on other threads, letting the main looper run what they post back. */
fun awaitMain(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Waits until [text] is shown, running the compose clock on. */
fun ComposeTestRule.awaitText(text: String) = awaitMain(20_000) {
    mainClock.advanceTimeBy(100)
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
}

/**
 * The app as its manifest starts it (SprnApp, MainActivity) on the server stand-in, onboarding
 * seen, logged in as 0101/1111 through the login screen; [onMenu] runs from the menu.
 */
fun ComposeTestRule.fromMenu(onMenu: () -> Unit) {
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    WorkManagerTestInitHelper.initializeTestWorkManager(context)
    StandIn(context).use {
        runBlocking { SettingsRepositoryImpl(context).setOnboardingShown() }
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                awaitText("Вход в систему")
                onNode(hasSetTextAction() and hasText("Код контролера")).performTextReplacement("0101")
                onNode(hasSetTextAction() and hasText("Пароль")).performTextReplacement("1111")
                onNodeWithText("Войти").performScrollTo().performClick()
                awaitText("Показатели")
                onMenu()
            }
        } finally {
            stopKoin()
        }
    }
}
