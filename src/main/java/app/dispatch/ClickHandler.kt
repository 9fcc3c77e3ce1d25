/*
 * Implements a one-argument callback whose action is fixed at construction by hint: target and
 * staged hold captured values and the call argument supplies the rest. Hints 0 to 2 replace a
 * DAO's rows inside a coroutine, 3 builds an AnalysisDisposable, 4 forwards recognized text with a
 * rectangle, 5 reports update progress, and any other hint speaks text aloud. Each branch casts
 * target, staged and p1 to the types its action needs, so the hint and the captured values must be
 * paired to match.
 */
package app.dispatch

import android.graphics.Rect
import android.os.Bundle
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognizer
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.local.dao.PromDao_Impl
import com.alnotec.mobile.data.local.dao.ReasonDao
import com.alnotec.mobile.data.local.dao.ReasonDao_Impl
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.data.local.dao.VedomostDao_Impl
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase
import com.alnotec.mobile.ui.screens.meterscan.AnalysisDisposable
import com.alnotec.mobile.util.AppUpdateWorker
import java.util.concurrent.ExecutorService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking

// Shared one-argument callback; `hint` selects which captured action runs.
internal class ClickHandler(
    private val hint: Int,
    private val target: Any?,
    private val staged: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (hint) {
            0 -> {
                val dao = target as PromDao_Impl
                val rows = staged as List<Nothing>
                val cont = p1 as Continuation<Unit>
                // Starts replaceAll as a suspend block on the caller's continuation; the result is
                // either the block's value or the suspension marker, in which case cont is resumed
                // once replaceAll finishes.
                return suspend { dao.replaceAll(rows) }.startCoroutineUninterceptedOrReturn(cont)
            }

            1 -> {
                val dao = target as ReasonDao_Impl
                val rows = staged as List<Nothing>
                val cont = p1 as Continuation<Unit>
                return suspend { dao.replaceAll(rows) }.startCoroutineUninterceptedOrReturn(cont)
            }

            2 -> {
                val dao = target as VedomostDao_Impl
                val rows = staged as List<Nothing>
                val cont = p1 as Continuation<Unit>
                // Unlike hints 0 and 1, the rows are copied into a new ArrayList before being
                // handed to replaceAll.
                return suspend { dao.replaceAll(ArrayList(rows)) }.startCoroutineUninterceptedOrReturn(cont)
            }

            3 -> {
                return AnalysisDisposable(
                    target as ExecutorService,
                    staged as TextRecognizer
                )
            }

            4 -> {
                (target as Function2<Text, Rect?, Unit>).invoke(p1 as Text, staged as Rect?)
            }

            5 -> {
                // runBlocking holds the calling thread until reportProgress completes, with p1
                // passed as the progress value.
                runBlocking {
                    (target as AppUpdateWorker).reportProgress(
                        staged as AppUpdateUseCase.CheckResult,
                        p1 as Float
                    )
                }
            }

            else -> {
                // Speaks the text only while voice feedback is enabled.
                val live = target as MutableState<Boolean?>
                val shared = staged as MutableState<TextToSpeech?>
                val text = p1 as String
                val tts: TextToSpeech?
                if ((live.value as Boolean) && !text.isBlank()) {
                    tts = (shared.value as TextToSpeech?)
                    if (tts != null) {
                        // QUEUE_FLUSH drops anything still queued, so only the newest text is
                        // heard; voice_fb is the utterance id.
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null as Bundle?, "voice_fb")
                    }
                }
            }
        }
        // Hints 4, 5 and the default return Unit whatever their action produced.
        return Unit
    }
}
