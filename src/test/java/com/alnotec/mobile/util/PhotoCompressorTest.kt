/*
 * Builds JPEG photos in a temporary folder and runs PhotoCompressor.compressInPlace on them with a
 * 150 KB limit. A large photo must drop under the limit with its longest side at most 1600 px. A
 * small photo must stay byte for byte unless a stamp is given.
 */
package com.alnotec.mobile.util

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Random

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoCompressorTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun photo(name: String, w: Int, h: Int, quality: Int): File {
        // The fixed seed makes every run produce the same pixels and so the same file sizes.
        val rnd = Random(7)
        val px = IntArray(w * h) { i ->
            val v = ((i % w) * 255 / w + rnd.nextInt(40)).coerceAtMost(255)
            (0xFF shl 24) or (v shl 16) or ((255 - v) shl 8) or (i / w * 255 / h)
        }
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(px, 0, w, 0, 0, w, h) }
        return File(tmp.root, name).apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, quality, it) } }
    }

    @Test
    fun largePhotoShrinksUnderTheSizeSetting() = runBlocking {
        val file = photo("1_05_03_24.jpg_", 2400, 1800, 100)
        // At quality 100 the 2400×1800 image exceeds 300 KB, so compression has real work to do.
        assertTrue(file.length() > 300 * 1024)

        val size = PhotoCompressor.compressInPlace(150, null, file)

        // The returned size is the file's new length.
        assertEquals(file.length(), size)
        assertTrue("size $size", size <= 150 * 1024)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        assertTrue(maxOf(bounds.outWidth, bounds.outHeight) <= 1600)
        // Only the photo remains in the folder, so no temp file was left.
        assertEquals(listOf(file.name), tmp.root.list()!!.toList())
    }

    @Test
    fun smallPhotoIsLeftAsIsUnlessStamped() = runBlocking {
        val file = photo("2_05_03_24.jpg_", 320, 240, 80)
        val before = file.readBytes()
        // A file already under the limit returns its own size and is not rewritten.
        assertEquals(before.size.toLong(), PhotoCompressor.compressInPlace(150, null, file))
        assertArrayEquals(before, file.readBytes())

        PhotoCompressor.compressInPlace(150, PhotoStamper.Stamp(listOf("Сч. 2")), file)
        // A stamp forces a rewrite even though the size was fine.
        assertNotEquals(before.toList(), file.readBytes().toList())
    }
}
