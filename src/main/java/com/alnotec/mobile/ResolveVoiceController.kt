/*
 * Wraps a ComponentCallbacks as a no-argument function that looks up VoiceController in that
 * component's Koin scope on each call.
 */
package com.alnotec.mobile

import android.content.ComponentCallbacks
import com.alnotec.mobile.util.voice.VoiceController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class ResolveVoiceController(
    private val callbacks: ComponentCallbacks
) : () -> VoiceController {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): VoiceController = callbacks.getKoinScope().get<VoiceController>()
}
