/*
 * Packs four different calls behind one two-argument function, chosen by mode: a send-progress
 * dialog, the add-contact screen, the nasel screen and a sync-progress report. The first three
 * treat the first argument as the Composer and pass `$changed` with its lowest bit set through
 * updateChangedFlags. Only the last mode reads the second argument.
 */
package app.ui.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.alnotec.mobile.domain.model.SendProgress
import com.alnotec.mobile.ui.components.sendProgressDialog
import com.alnotec.mobile.ui.screens.messaging.addContactScreen
import com.alnotec.mobile.ui.screens.nasel.naselScreen
import com.alnotec.mobile.util.AutoSyncWorker
import kotlin.jvm.internal.Ref

class ComposeContentLambda(
       private val `$subject`: Any?,
       private val `$primary`: Any?,
       private val `$secondary`: Any?,
       private val `$changed`: Int,
     private val mode: Int): Function2<Any?, Any?, Unit> {
  /**
   * Stores text as subject, onClose as primary and onResult as secondary, so invoke2 hands them
   * back as text, onResult, onClose.
   */
  constructor(text: String, onResult: Function1<*, *>, onClose: Function0<*>, changed: Int): this(text, onClose, onResult,
      changed, 1)

  /**
   * Rotates its arguments so that invoke3 passes first, second and third to naselScreen in their
   * given order.
   */
  constructor(first: Function0<*>, second: Function0<*>, third: Function0<*>, changed: Int): this(third, first, second,
      changed, 2)

  /**
   * Mode 0 is reachable only through the primary constructor.
   */
  public override operator fun invoke(p1: Any?, p2: Any?): Unit = when (mode) {
        0 -> invoke1(p1)
        1 -> invoke2(p1)
        2 -> invoke3(p1)
        else -> invoke4(p1, p2)
    }

  private fun invoke1(`$composer`: Any?) {
    sendProgressDialog(`$subject` as SendProgress, `$primary` as Function0<Unit>, `$secondary` as Function0<Unit>,
        `$composer` as Composer,
        updateChangedFlags(`$changed` or 1))
  }

  private fun invoke2(`$composer`: Any?) {
    addContactScreen(`$subject` as String, `$secondary` as Function1<String, Unit>, `$primary` as Function0<Unit>,
        `$composer` as Composer,
        updateChangedFlags(`$changed` or 1))
  }

  private fun invoke3(`$composer`: Any?) {
    naselScreen(`$primary` as Function0<Unit>, `$secondary` as Function0<Unit>, `$subject` as Function0<Unit>,
        `$composer` as Composer,
        updateChangedFlags(`$changed` or 1))
  }

  private fun invoke4(message: Any?, fraction: Any?) {
    AutoSyncWorker.onSyncProgress(`$subject` as Ref.ObjectRef<*>, `$primary` as Ref.IntRef,
        `$secondary` as AutoSyncWorker, `$changed`, message as String, fraction as Float)
  }
}
