package com.alnotec.mobile.start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.MainActivity
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.startup.InitializationProvider
import org.robolectric.annotation.GraphicsMode
import stubserver.StandInServer

/**
 * The start (README: `mvn -B -o test -Pstart`): the server stand-in from stubs/server on a loopback port,
 * then the app as its manifest names it (SprnApp, MainActivity) under Robolectric with the real
 * resources, the server URL setting pointed at the stand-in. Prints the screen's semantics tree and
 * writes target/start/screen.png. Only the `start` profile runs it; `mvn test` leaves it out.
 */
class StartApp {
    @Test
    fun start() {
        val store = Files.createTempDirectory("stand-in")
        val server = StandInServer.start(Paths.get("stubs/server/data/data.json"), store, 0)
        println("Server stand-in: ${server.url()}")
        try {
            System.setProperty(URL_PROPERTY, server.url())
            val result = JUnitCore().run(StartScreen::class.java)
            result.failures.forEach { println(it.trace) }
            check(result.wasSuccessful()) { "the app did not start" }
        } finally {
            server.stop()
            store.toFile().deleteRecursively()
        }
    }

    companion object {
        const val URL_PROPERTY = "start.serverUrl"
    }
}

/** The app's own start under Robolectric: the manifest's application, then its launcher activity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showScreen() {
        runBlocking {
            SettingsRepositoryImpl(ApplicationProvider.getApplicationContext())
                .setServerUrl(System.getProperty(StartApp.URL_PROPERTY)!!)
        }
        // Robolectric starts no content provider by itself: the manifest's androidx.startup provider starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.alnotec.mobile.androidx-startup")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // The animated splash hands over after about 2.5 s.
            compose.mainClock.advanceTimeBy(4_000)
            compose.waitForIdle()
            println(compose.onRoot(useUnmergedTree = true).printToString())
            val png = File("target/start/screen.png").apply { parentFile.mkdirs() }
            // The window's views drawn into a bitmap (Robolectric's native graphics).
            scenario.onActivity { shown ->
                val view = shown.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Screenshot: ${png.absolutePath}")
        }
    }
}
