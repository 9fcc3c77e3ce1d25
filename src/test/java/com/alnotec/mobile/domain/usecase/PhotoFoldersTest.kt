/*
 * Drives three photo use cases in turn on one fixture: DownloadPromPhotosUseCase,
 * RepairPhotoPathUseCase and CompressPeriodPhotosUseCase. Population and industrial data are
 * synced first, and one industrial photo is uploaded through the StandIn API. The download then
 * stores that photo in the Prom folder and records its path in tblProm. The repair pass and the
 * compression work from the paths those earlier steps left in the database, so the order of steps
 * matters.
 */
package com.alnotec.mobile.domain.usecase

import android.app.Application
import android.graphics.Bitmap
import com.alnotec.mobile.data.repository.AuthRepositoryImpl
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.util.PhotoFiles
import java.io.File
import java.util.Date
import java.util.Random
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Industrial photos come down from the server into SPRN/Prom and are linked to their meters;
 * the path repair links a population photo found under its expected name and clears a path whose
 * file is gone; the period's photos are compressed to the size setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoFoldersTest {

    @Test
    fun promPhotosDownloadRepairAndCompress() = runBlocking {
        RepoFixture().use { f ->
            f.nasel.syncPopulation("0101") { _, _ -> }
            f.prom.fetchFromServer("0101") {}
            val jpeg = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70, -1, -39)
            // The upload puts exactly one photo, for meter 80011, on the server side, so the
            // download has a single file to receive.
            f.stand.api.uploadPromPhoto(
                MultipartBody.Part.createFormData("file", "80011_05_06_25.jpg_", jpeg.toRequestBody("image/jpeg".toMediaType())),
                null, "80011".toRequestBody("text/plain".toMediaType())
            )

            val result = DownloadPromPhotosUseCase(f.context, f.stand.api, f.db.promDao()).execute("0101") { _, _, _ -> }
            assertTrue(result.message, result.success)
            assertEquals(1, result.received)
            val promPath = f.column("SELECT local_file_photo FROM tblProm WHERE wcode = 80011").single()
            // The stored path must be the absolute path inside the Prom photo folder under the
            // uploaded file name, not a relative name.
            assertEquals(File(f.photos.getPhotoDirectory(true), File(promPath).name).absolutePath, promPath)
            assertTrue(File(promPath).readBytes().contentEquals(jpeg))

            // The industrial photo's file goes; a population photo lies under its expected name.
            File(promPath).delete()
            // PhotoFiles.fileName builds the population file name from meter 70012 and this last
            // event time; the repair pass is expected to find the file under that name.
            val period = f.db.pokazDao().getLastEventTime("0101")!!
            val rnd = Random(5)
            val w = 1600
            val h = 1200
            // Builds a 1600 by 1200 grey gradient. Each pixel's value is its column scaled to
            // 0..199 plus 0..23 of noise from Random(5), packed as opaque ARGB. The noise keeps
            // the quality-95 JPEG above 100 KB, so compression has real work to do, and the fixed
            // seed gives the same size on every run.
            val px = IntArray(w * h) { i -> val v = (i % w) * 200 / w + rnd.nextInt(24); (0xFF shl 24) or (v shl 16) or (v shl 8) or v }
            val naselFile = File(f.photos.getPhotoDirectory(false), PhotoFiles.fileName(70012, Date(period))).apply {
                outputStream().use { Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it) }
            }
            assertTrue(naselFile.length() > 100 * 1024)
            val repair = RepairPhotoPathUseCase(f.context, f.db.pokazDao(), f.db.promDao()).execute("0101")
            // The report must count one population path linked and one industrial path cleared,
            // because its file was deleted above.
            assertTrue(repair, repair.contains("Привязано: 1") && repair.contains("Очищено (нет файла): 1"))
            assertEquals(naselFile.absolutePath, f.nasel.pokazById(listOf(70012)).getValue(70012).localFilePhoto)
            assertEquals("", f.column("SELECT local_file_photo FROM tblProm WHERE wcode = 80011").single())

            val auth = AuthRepositoryImpl(f.stand.api, f.db.sectionDao(), f.stand.tokenStore, f.context)
            val report = CompressPeriodPhotosUseCase(f.context, auth, f.settings, f.db.pokazDao()).execute { _, _, _ -> }
            assertEquals(1, report.processed)
            // With the photo size target at its default of 80, the one processed photo must end at
            // or below 80 KB.
            assertTrue("size ${naselFile.length()}", naselFile.length() <= 80 * 1024)
        }
    }
}
