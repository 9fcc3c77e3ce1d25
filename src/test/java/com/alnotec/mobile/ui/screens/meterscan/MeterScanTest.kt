package com.alnotec.mobile.ui.screens.meterscan

import android.Manifest
import android.app.Application
import android.graphics.Rect
import androidx.camera.core.StandInCamera
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.ui.components.SnackbarType
import com.alnotec.mobile.ui.screens.awaitMain
import com.alnotec.mobile.ui.screens.nasel.NaselResultHandler
import com.alnotec.mobile.ui.screens.nasel.NaselViewModel
import com.alnotec.mobile.ui.screens.screenRule
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.text.Text
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The scanner over the population screen takes the camera's frames; what the recognizer reads
 * settles through the stability buffers, and the accepted reading fills the reading field and its
 * frame photo goes to the meter. ML Kit's recognizer needs its native pipeline, which is not there
 * under Robolectric, so the recognizer's results are handed to the screen's RecognitionCallback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class MeterScanTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @After
    fun camera() {
        StandInCamera.imageFile = null
    }

    /** A recognizer result: one line per (text, box). */
    private fun text(vararg items: Pair<String, Rect>) = Text(
        items.joinToString("\n") { it.first },
        items.map { (s, box) ->
            val element = Text.Element(s, box, emptyList<android.graphics.Point>(), "und", null, 0f, 0.9f, emptyList<Text.Symbol>())
            val line = Text.Line(s, box, emptyList<android.graphics.Point>(), "und", null, listOf(element), 0f, 0.9f)
            Text.TextBlock(s, box, emptyList<android.graphics.Point>(), "und", null, listOf(line))
        },
    )

    @Test
    fun stableDigitsFillTheReading() = RepoFixture().use { f ->
        runBlocking { f.nasel.syncPopulation("0101") { _, _ -> } }
        shadowOf(f.context).grantPermissions(Manifest.permission.CAMERA)
        // The app's MlKitInitProvider does this at start; a test application starts no providers.
        MlKitContext.initializeIfNeeded(f.context)
        StandInCamera.imageFile = File(f.context.cacheDir, "meter.jpg").apply {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(800, 600, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", this)
        }
        val naselViewModel = NaselViewModel(f.nasel)
        val meter: Pokaz = runBlocking { f.nasel.pokazById(listOf(70011)).getValue(70011) }
        val scanViewModel = MeterScanViewModel(f.db.pokazDao())
        val target = mutableStateOf<Pokaz?>(meter)
        compose.setContent {
            val scope = rememberCoroutineScope()
            target.value?.let { m ->
                MeterScanScreen(
                    "Сканер", "Сч. ${m.wcode}", "Наведите рамку на цифры",
                    NaselResultHandler(scope, target, naselViewModel, m, mutableStateOf(""), mutableStateOf(SnackbarType.SUCCESS), mutableStateOf(false), 0),
                    { target.value = null },
                    scanViewModel,
                )
            }
        }

        val band = Rect(80, 180, 720, 420)
        val frame = text(
            "ITRON" to Rect(100, 190, 200, 210),
            "№" to Rect(100, 220, 115, 235),
            "AB123456" to Rect(120, 220, 260, 235),
            "00123" to Rect(300, 300, 500, 360),
            // Taller, but outside the band the digits are looked for in.
            "99999999" to Rect(300, 450, 600, 560),
        )
        val callback = RecognitionCallback(scanViewModel)
        repeat(5) { callback(frame, band) }
        // Five of the ten frames are not yet the six votes the reading needs.
        assertNull(scanViewModel.uiState.value.reading.takeIf { scanViewModel.uiState.value.readingConfidence >= 60 })
        repeat(5) { callback(frame, band) }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Показание стабильно")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("00123").assertExists()
        compose.onNodeWithText("AB123456").assertExists()
        compose.onNodeWithText("ITRON").assertExists()

        compose.onNodeWithContentDescription("Снимок").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Фото снято")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Принять").assertIsEnabled().performClick()

        compose.waitUntil(10_000) { target.value == null }
        awaitMain { naselViewModel.state.value.readingInput == "00123" }
        val path = scanViewModel.uiState.value.capturedPhotoPath
        awaitMain { runBlocking { f.nasel.pokazById(listOf(70011)).getValue(70011).localFilePhoto } == path }
        assertEquals(File(path!!).length(), StandInCamera.imageFile!!.length())
    }
}
