/*
 * Draws a row of rounded bars that grow taller from left to right. Bars whose index is below
 * `$activeCount` get the first color, and the rest get the inactive color.
 */
package app.ui.composables

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class BarRenderer(
       private val `$gap`: Dp,
       private val `$barCount`: Int,
       private val `$activeCount`: Int,
       private val `$color`: Color,
       private val `$inactiveColor`: Color
     ): Function1<DrawScope, Unit> {
  public override operator fun invoke(`$receiver`: DrawScope): Unit {
    val gapPx = with(`$receiver`) { `$gap`.toPx() }
    val h = `$receiver`.size.height
    var i = 0
    while (i < `$barCount`) {
      // Bar i reaches (i+1)/barCount of the height. With 4 bars and h=100, the heights are 25, 50,
      // 75 and 100. With zero bars the loop never runs.
      val frac: Float = (i + 1.0f) / `$barCount`
      val barH = frac * h
      // Each bar is gapPx wide and spaced gapPx plus 1dp apart.
      val x = i * (gapPx + with(`$receiver`) { 1.0f.dp.toPx() })
      val y = h - barH
      // bars below the active count use the first color
      val color = if (i < `$activeCount`) `$color` else `$inactiveColor`
      `$receiver`.drawRoundRect(color, Offset(x, y), Size(gapPx, barH),
          CornerRadius(gapPx / 2, gapPx / 2))
      i++
    }
  }
}
