/*
 * Shows a FeedbackCard for the current feedback inside an animated-visibility scope, and renders
 * nothing while the state holds null.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alnotec.mobile.util.voice.VoiceController

@Composable
private fun AnimatedVisibilityScope.FeedbackContent(feedbackState: State<VoiceController.Feedback?>) {
    feedbackState.value?.let { fb ->
        FeedbackCard(fb)
    }
}
