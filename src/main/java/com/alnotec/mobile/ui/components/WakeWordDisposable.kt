/*
 * Effect cleanup that first unregisters a lifecycle observer from its owner and then stops the
 * wake-word manager. As a result, listening ends when the effect leaves composition or its keys
 * change.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.alnotec.mobile.util.voice.WakeWordManager

class WakeWordDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val wakeWordManager: WakeWordManager
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        wakeWordManager.stop()
    }
}
