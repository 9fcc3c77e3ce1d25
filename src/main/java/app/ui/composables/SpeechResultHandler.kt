/*
 * Handles a wake-word lifecycle effect and two kinds of speech-recognition result, chosen by
 * `$id`. The first constructor always yields id 0, which observes the owner's lifecycle with a
 * WakeWordLifecycleObserver. The second constructor takes an explicit id: 1 passes recognized
 * phrases to a callback, and any other id searches them for a number. Both result branches first
 * set their target flag to false and read results only on RESULT_OK.
 */
package app.ui.composables

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.alnotec.mobile.ui.components.WakeWordDisposable
import com.alnotec.mobile.util.voice.WakeWordManager

public class SpeechResultHandler: Function1<Any?, Any> {
  private val `$id`: Int
  private val `$target`: Any
  private val `$callback`: Any
  private val `$context`: Context

  public constructor(owner: LifecycleOwner, manager: WakeWordManager, context: Context) {
    `$id` = 0
    `$target` = owner
    `$callback` = manager
    `$context` = context
  }

  public constructor(target: Any, context: Context, callback: Function1<*, *>, id: Int) {
    `$id` = id
    `$target` = target
    `$context` = context
    `$callback` = callback
  }

  public override operator fun invoke(p1: Any?): Any = when (`$id`) {
        0 -> invoke1(p1 as DisposableEffectScope)
        1 -> invoke2(p1 as ActivityResult)
        else -> invoke3(p1 as ActivityResult)
    }

  /**
   * Adds the observer before returning, then hands the same owner, observer and manager to
   * WakeWordDisposable.
   */
  private fun invoke1(`$this$DisposableEffect`: DisposableEffectScope): WakeWordDisposable {
    val observer = WakeWordLifecycleObserver(`$callback` as WakeWordManager,
        `$context`)
    (`$target` as LifecycleOwner).lifecycle.addObserver(observer)
    return WakeWordDisposable(`$target` as LifecycleOwner, observer,
        `$callback` as WakeWordManager)
  }

  private fun invoke2(result: ActivityResult): Unit {
    (`$target` as Function1<Boolean, Unit>).invoke(false)
    if (result.resultCode == Activity.RESULT_OK) {
      // A missing data intent or extra becomes an empty list, which triggers a toast instead of
      // the callback.
      val results = result.data?.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS)
          ?: emptyList<String>()
      if (results.isEmpty()) {
        Toast.makeText(`$context`, "Команда не распознана", Toast.LENGTH_SHORT).show()
      } else {
        (`$callback` as Function1<List<String>, Unit>).invoke(results)
      }
    }
  }

  private fun invoke3(result: ActivityResult): Unit {
    (`$target` as MutableState<Boolean>).value = false
    if (result.resultCode == Activity.RESULT_OK) {
      val results = result.data?.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS)
          ?: emptyList<String>()
      if (results.isNotEmpty()) {
        // Phrases are tried in order, and the first that parses to non-null wins. For example, if
        // only the second parses to 5, the callback gets 5 and a toast shows it. If none parse,
        // the toast quotes the last phrase.
        for (phrase in results) {
          val n = com.alnotec.mobile.util.voice.RussianNumberParser.parseRussianNumber(phrase)
          if (n != null) {
            (`$callback` as Function1<Int, Unit>).invoke(n)
            Toast.makeText(`$context`, "Распознано: $n («$phrase»)",
                Toast.LENGTH_SHORT).show()
            return
          }
        }
        Toast.makeText(`$context`, "Не число: «${results.last()}»",
            Toast.LENGTH_LONG).show()
      } else Toast.makeText(`$context`, "Не распознано", Toast.LENGTH_SHORT).show()
    } else Toast.makeText(`$context`, "Голосовой ввод отменён", Toast.LENGTH_SHORT).show()
  }
}
