/*
 * Builds one single-argument callback whose `$id` decides what happens to `$target` and the
 * argument. It rotates a graphics layer by a float state, fills a lazy column with send events,
 * passes recognized phrases to a VoiceController, or enables a WakeWordManager. Each branch casts
 * both values, so the id and target must match.
 */
package app.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.alnotec.mobile.ui.components.EventsListItem
import com.alnotec.mobile.ui.components.EventsListKey
import com.alnotec.mobile.domain.model.SendEvent
import com.alnotec.mobile.util.voice.VoiceController
import com.alnotec.mobile.util.voice.WakeWordManager

class ListLambda(
       private val `$target`: Any?,
       private val `$id`: Int
     ): Function1<Any?, Unit> {
  public override operator fun invoke(p1: Any?): Unit = when (`$id`) {
        0 -> invoke1(p1 as GraphicsLayerScope)
        1 -> invoke2(p1 as LazyListScope)
        2 -> invoke3(p1 as List<String>)
        else -> invoke4(p1 as Boolean)
    }

  private fun invoke1(`$this$graphicsLayer`: GraphicsLayerScope) {
    `$this$graphicsLayer`.rotationZ = (`$target` as androidx.compose.runtime.State<kotlin.Float>).value
  }

  private fun invoke2(`$this$LazyColumn`: LazyListScope) {
    val items = `$target` as List<*>
    val events = items as List<SendEvent>
    // Every row is rendered by EventsListItem over the same event list.
    val content: @Composable LazyItemScope.(Int) -> Unit = { index -> EventsListItem(events)(this, index) }
    // The count comes from the list size, so each index given to content is in range. The second
    // argument is null, and EventsListKey(events) fills the next slot.
    `$this$LazyColumn`.items(items.size, null,
        EventsListKey(events),
        content)
  }

  private fun invoke3(recognized: List<String>) {
    (`$target` as VoiceController).onRecognized(recognized)
  }

  /**
   * A false value, meaning no grant, does nothing.
   */
  private fun invoke4(granted: Boolean) {
    if (granted) {
      (`$target` as WakeWordManager).enable()
    }
  }
}
