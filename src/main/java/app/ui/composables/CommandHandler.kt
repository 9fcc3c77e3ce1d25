/*
 * Routes one callback by `$id`. Id 0 stores a received string in the shared state. Any other id
 * sets that state to true only for a ShowCommands voice command.
 */
package app.ui.composables

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.util.voice.VoiceCommand

class CommandHandler(
       private val `$state`: MutableState<Any?>,
       private val `$id`: Int
     ): Function1<Any?, Any> {
  public override operator fun invoke(p1: Any?): Any = when (`$id`) {
        0 -> invoke1(p1 as String)
        else -> invoke2(p1 as VoiceCommand)
    }

  private fun invoke1(name: String) {
    `$state`.value = name
  }

  private fun invoke2(cmd: VoiceCommand): Boolean {
    if (cmd is VoiceCommand.ShowCommands) {
      `$state`.value = true
      return true
    }
    return false
  }
}
