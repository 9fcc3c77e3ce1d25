/*
 * Stand-in for androidx.camera.core.ImageAnalysis (CameraX is not served): while bound, the
 * analyzer gets the stand-in camera's frame on its executor. Only the latest frame is kept: none
 * is handed over while the analyzer still holds the previous one.
 */
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class ImageAnalysis private constructor() : UseCase() {
    @Volatile
    private var analyzer: Pair<Executor, Analyzer>? = null
    private val busy = AtomicBoolean(false)

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = executor to analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
    }

    internal fun deliver() {
        val (executor, target) = analyzer ?: return
        if (!busy.compareAndSet(false, true)) return
        val frame = StandInCamera.frame()
        if (frame == null) {
            busy.set(false)
            return
        }
        val proxy = object : ImageProxy, ImageInfo {
            override val imageInfo: ImageInfo get() = this
            override val rotationDegrees: Int get() = 0
            override fun toBitmap(): Bitmap = frame
            override fun close() = busy.set(false)
        }
        try {
            executor.execute { target.analyze(proxy) }
        } catch (e: java.util.concurrent.RejectedExecutionException) {
            busy.set(false)
        }
    }

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        fun setBackpressureStrategy(strategy: Int): Builder = this

        fun build(): ImageAnalysis = ImageAnalysis()
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
