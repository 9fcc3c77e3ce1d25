/*
 * Supplies the animated-visibility content that shows the events list of the given progress.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.SendProgress

/** Внутренний AnimatedVisibility для блока с журналом событий. */
internal class SendProgressEventsContent(
    private val progress: SendProgress,
) {
    /**
     * As an AnimatedVisibilityScope extension, this can only be invoked inside that scope.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() = eventsList(progress.events)
}
