/*
 * Builds JPEG inputs with jpeg and drives two photo flows. The first is PhotoScreen, which hands
 * off to the system camera through an ACTION_IMAGE_CAPTURE intent whose result Robolectric
 * delivers back. The second is MeterPhotoCaptureScreen, which captures the file set on
 * StandInCamera. NATIVE graphics mode makes Bitmap hold and compress real pixels, so file sizes
 * and the blur verdict depend on the image content. Both flows must end with a file of at most 80
 * KB whose path is stored as the meter's localFilePhoto. Koin and the StandInCamera image are
 * cleared after each test.
 */
package com.alnotec.mobile.ui.screens.photo

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.camera.core.StandInCamera
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.ui.components.SnackbarType
import com.alnotec.mobile.ui.screens.nasel.NaselViewModel
import com.alnotec.mobile.ui.screens.nasel.PinResetHandler
import com.alnotec.mobile.ui.screens.awaitMain
import com.alnotec.mobile.ui.screens.screenRule
import com.alnotec.mobile.util.PhotoFiles
import com.alnotec.mobile.util.PhotoStamper
import java.io.File
import java.util.Random
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A JPEG of [w]×[h]: a grainy checkerboard of 40 px squares when [sharp], else a smooth gradient. */
internal fun jpeg(file: File, w: Int, h: Int, sharp: Boolean): File {
    // The fixed seed makes the grain, and so the file's bytes, identical on every run.
    val rnd = Random(3)
    val px = IntArray(w * h) { i ->
        val (x, y) = i % w to i / w
        // Sharp squares alternate by the parity of x/40 + y/40: square (0,0) is 30, square (1,0)
        // is 200, each with noise 0..7 added. The gradient gives 400*255/800 = 127 at x = 400 of
        // an 800-wide image.
        val v = if (sharp) (if ((x / 40 + y / 40) % 2 == 0) 30 else 200) + rnd.nextInt(8) else x * 255 / w
        (0xFF shl 24) or (v shl 16) or (v shl 8) or v
    }
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(px, 0, w, 0, 0, w, h) }
    // Creates the target directory, which may not exist yet when a photo directory is used.
    file.parentFile?.mkdirs()
    // Quality 95 keeps a sharp 1600×1200 image above the 200 KB the system-camera test checks for.
    file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    return file
}

/**
 * A meter photo taken with the system camera (through the FileProvider) or in the app on the
 * camera stand-in is stamped, compressed to the size setting and attached to the meter's reading;
 * a blurred in-app photo is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoTest {
    private val rules = screenRule()
    private val compose = rules.first

    @get:Rule
    val chain = rules.second

    @After
    fun koin() {
        stopKoin()
        StandInCamera.imageFile = null
    }

    /**
     * Granted up front, so the screens find the camera permission already held.
     */
    private fun grantCamera(f: RepoFixture) = shadowOf(f.context).grantPermissions(Manifest.permission.CAMERA)

    @Test
    fun systemCameraPhotoIsStampedCompressedAndAttached() = RepoFixture().use { f ->
        runBlocking { f.nasel.syncPopulation("0101") { _, _ -> } }
        // Registered in Koin so that koinInject in setContent resolves PhotoScreen's model.
        startKoin { modules(module { single { PhotoViewModel(f.photos, f.nasel, f.settings) } }) }
        grantCamera(f)
        var saved: String? = null
        compose.setContent { PhotoScreen(wcode = 70011, onPhotoSaved = { saved = it }, onBack = {}, model = org.koin.compose.koinInject()) }

        compose.onNodeWithText("Сфотографировать").performClick()
        @Suppress("UNCHECKED_CAST")
        val activity = (compose as AndroidComposeTestRule<*, ComponentActivity>).activity
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // The output URI has to use the app's FileProvider authority so the camera app can write
        // the file.
        assertEquals("com.alnotec.mobile.fileprovider", request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri::class.java)!!.authority)
        // The camera app writes the photo where the content URI points.
        val file = jpeg(File(f.photos.getPhotoDirectory(false), PhotoFiles.fileName(70011, null)), 1600, 1200, sharp = true)
        // The file starts above 200 KB, so the later limit of 80 KB shows that compression took
        // place.
        assertTrue(file.length() > 200 * 1024)
        // Delivers RESULT_OK as if the camera app had returned, which starts stamping and
        // compressing on the screen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)

        compose.waitUntil(10_000) { saved != null }
        // The saved path equals the path the camera wrote, so the file is processed in place.
        assertEquals(file.absolutePath, saved)
        assertTrue("size ${file.length()}", file.length() <= 80 * 1024)
        assertEquals(file.absolutePath, runBlocking { f.nasel.pokazById(listOf(70011)).getValue(70011).localFilePhoto })
    }

    @Test
    fun inAppCaptureRefusesABlurredPhotoAndAttachesASharpOne() = RepoFixture().use { f ->
        runBlocking { f.nasel.syncPopulation("0101") { _, _ -> } }
        val naselViewModel = NaselViewModel(f.nasel)
        // Only settings come from Koin in this flow; the capture screen receives everything else
        // as arguments.
        startKoin { modules(module { single<SettingsRepository> { f.settings } }) }
        grantCamera(f)
        // The 800×600 gradient has no edges and is judged blurred; the grainy checkerboard is
        // judged sharp.
        val blurred = jpeg(File(f.context.cacheDir, "blurred.jpg"), 800, 600, sharp = false)
        val sharp = jpeg(File(f.context.cacheDir, "sharp.jpg"), 1600, 1200, sharp = true)
        StandInCamera.imageFile = blurred
        val output = File(f.photos.getPhotoDirectory(false), PhotoFiles.fileName(70011, null))
        val open = mutableStateOf(true)
        compose.setContent {
            val scope = rememberCoroutineScope()
            // The screen stays composed only while open is true; accepting a photo through the
            // handler sets it to false.
            if (open.value) {
                MeterPhotoCaptureScreen(
                    output, PhotoStamper.Stamp(listOf("Сч. 70011")),
                    PinResetHandler(scope, open, naselViewModel, output, mutableIntStateOf(70011), mutableStateOf(""), mutableStateOf(SnackbarType.SUCCESS), mutableStateOf(false)),
                )
            }
        }

        compose.onNodeWithText("Снимок").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Фото размыто — переснимите")).fetchSemanticsNodes().isNotEmpty() }
        // A blurred photo leaves the accept button disabled.
        compose.onNodeWithText("Принять").assertIsNotEnabled()
        compose.onNodeWithText("Переснять").performClick()

        // The image is swapped before the second capture, so the retake returns the sharp file.
        StandInCamera.imageFile = sharp
        compose.onNodeWithText("Снимок").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Фото чёткое")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Принять").assertIsEnabled().performClick()

        compose.waitUntil(10_000) { !open.value }
        awaitMain { runBlocking { f.nasel.pokazById(listOf(70011)).getValue(70011).localFilePhoto } == output.absolutePath }
        // The range 1..80 KB requires the output to be non-empty and within the size limit.
        assertTrue("size ${output.length()}", output.length() in 1..80 * 1024)
        // No meter_photo_ files may be left behind in the cache directory after the capture.
        assertFalse(f.context.cacheDir.listFiles()!!.any { it.name.startsWith("meter_photo_") })
    }
}
