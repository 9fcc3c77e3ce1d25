/*
 * Holds two shared composable lambdas: one shows a text label in the secondary text color inside a
 * row, the other draws the slide for a given pager page.
 */
package com.alnotec.mobile.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.alnotec.mobile.ui.theme.SecondaryTextColor

internal object ComposableSingletons {
    internal object OnboardingScreenKt {
        internal val `lambda-1`: @Composable RowScope.() -> Unit = {
            Text("\u041f\u0440\u043e\u043f\u0443\u0441\u0442\u0438\u0442\u044c", color = SecondaryTextColor)
        }

        /**
         * The page index reads pages directly, so every index the pager passes must lie within
         * pages.
         */
        internal val `lambda-2`: @Composable PagerScope.(Int) -> Unit = { page ->
            OnboardingSlideContent(pages[page])
        }
    }
}
