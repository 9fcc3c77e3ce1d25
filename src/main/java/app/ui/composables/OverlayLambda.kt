/*
 * Bundles three overlay behaviours in one callback, selected by `$id`. Two are graphics-layer
 * animations driven by the float states in `$state` and `$animScale`. The third is a disposable
 * effect that hooks into a VoiceController. `$animScale` serves as translationY in id 0, alpha in
 * id 1 and a mutable flag in id 2.
 */
package app.ui.composables

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.alnotec.mobile.ui.components.VoiceControllerDisposable
import com.alnotec.mobile.util.voice.VoiceCommand
import com.alnotec.mobile.util.voice.VoiceController

class OverlayLambda(private val `$state`: Any, private val `$animScale`: State<*>, private val `$id`: Int): Function1<Any?, Any> {
  public override fun invoke(p1: Any?): Any = when (`$id`) {
        0 -> invoke1(p1 as GraphicsLayerScope)
        1 -> invoke2(p1 as GraphicsLayerScope)
        else -> invoke3(p1 as DisposableEffectScope)
    }

  private fun invoke1(`$this$graphicsLayer`: GraphicsLayerScope) {
    `$this$graphicsLayer`.alpha = (`$state` as androidx.compose.runtime.State<kotlin.Float>).value
    `$this$graphicsLayer`.translationY = (`$animScale` as androidx.compose.runtime.State<kotlin.Float>).value
  }

  /**
   * Both axes read one state, so the overlay scales uniformly.
   */
  private fun invoke2(`$this$graphicsLayer`: GraphicsLayerScope) {
    `$this$graphicsLayer`.scaleX = (`$state` as androidx.compose.runtime.State<kotlin.Float>).value
    `$this$graphicsLayer`.scaleY = (`$state` as androidx.compose.runtime.State<kotlin.Float>).value
    `$this$graphicsLayer`.alpha = (`$animScale` as androidx.compose.runtime.State<kotlin.Float>).value
  }

  /**
   * Registers a CommandHandler with id 1 under a fixed key, so a ShowCommands command sets the
   * `$animScale` state to true. The returned result is disposed by Compose when the effect leaves.
   */
  private fun invoke3(`$this$DisposableEffect`: DisposableEffectScope): DisposableEffectResult {
    (`$state` as VoiceController).registerHandler("__overlay__", CommandHandler(`$animScale` as MutableState<kotlin.Any?>,
        1) as (VoiceCommand) -> Boolean)
    return VoiceControllerDisposable(`$state` as VoiceController)
  }
}
