package handlers

import androidx.compose.runtime.MutableIntState
import com.alnotec.mobile.util.voice.VoiceInputState

/**
 * Click callback chosen by mode: 0 and 1 select that tab on a MutableIntState, 2 starts voice
 * input on a VoiceInputState.
 */
class VoiceMicClickHandler(private val target: Any, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0, 1 -> (target as MutableIntState).intValue = mode
            else -> (target as VoiceInputState).startListening()
        }
    }
}
