/*
 * Draws the content first, then four rectangle outlines on top whose stroke width and opacity
 * shrink with each pass.
 */
package app.ui.composables

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class PulseRingDrawer(
       private val `$color`: Color,
       private val `$ring1Alpha`: State<Float>
     ): Function1<ContentDrawScope, Unit> {
  public override operator fun invoke(`$receiver`: ContentDrawScope): Unit {
    `$receiver`.drawContent()
    val sw = with(`$receiver`) { 14.dp.toPx() }
    for (i in 0..3) {
      // For i=0..3, frac is 1.0, 0.78, 0.56 and 0.34. It scales both the 14dp stroke and the
      // `$ring1Alpha` opacity.
      val frac = 1.0f - i * 0.22f
      `$receiver`.drawRect(`$color`.copy(alpha = frac * `$ring1Alpha`.value),
          style = Stroke(sw * frac))
    }
  }
}
