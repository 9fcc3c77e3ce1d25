package com.alnotec.mobile.data.remote

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.remote.dto.LoginRequest
import com.alnotec.mobile.data.remote.dto.UploadEndRequest
import com.alnotec.mobile.data.remote.dto.UploadStartRequest
import com.alnotec.mobile.data.remote.dto.WcheapRecordDto
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInRoundTripTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val text = "text/plain".toMediaType()

    @Test
    fun loginDataAndReadingsGoThereAndBack() = runBlocking {
        StandIn(context).use { s ->
            val pending = s.authApi.login(LoginRequest("0102", "2222")).body()!!
            assertFalse(pending.success)
            // Subdivision 0102 with its correct password is refused with DEVICE_PENDING, while the
            // device status for 0103 reads rejected.
            assertEquals("DEVICE_PENDING", pending.errorCode)
            assertEquals("rejected", s.authApi.getDeviceStatus("0103", "0").body()!!.status)

            val login = s.authApi.login(LoginRequest("0101", "1111")).body()!!
            assertTrue(login.success)
            assertEquals("Петров А.С.", login.user!!.chiefname)
            // parseIso8601 turns the server's expiresAt text into epoch milliseconds. An expiresAt
            // above 0 shows the text was understood, since unreadable text parses to 0.
            s.tokenStore.save(login.token, TokenStore.parseIso8601(login.expiresAt))
            assertTrue(s.tokenStore.isUsable && s.tokenStore.expiresAt > 0)

            // The shipped rows carry a null string and a boolean int; the app's Gson reads both.
            val subscribers = s.api.getVedomostNew("0101").body()!!.data!!
            assertEquals(listOf(10001, 10002, 10003), subscribers.map { it.conscode })
            assertEquals("", subscribers[1].mobile)
            assertTrue(subscribers[0].botBool())
            val meter = s.api.getPokazNew("0101").body()!!.data!!.single { it.wcode == 70012 }
            // Meter 70012 has no reading on the server yet, and newCurrcountSafe reports that as
            // -1.
            assertEquals(-1, meter.newCurrcountSafe())

            // The batch mixes a known meter with 99999, which the subdivision lacks. startUpload
            // still succeeds, and endUpload closes the batch before the reading is fetched back.
            val sent = s.api.startUpload(
                UploadStartRequest(
                    "0101", "Петров А.С.",
                    listOf(WcheapRecordDto(70012, 530, "2025-06-05 10:00:00", "0101"), WcheapRecordDto(99999, 1, null, "0101"))
                )
            ).body()!!
            assertTrue(sent.success)
            assertTrue(s.api.endUpload(UploadEndRequest("0101", "Петров А.С.")).body()!!.success)
            val back = s.api.getPokazNew("0101").body()!!.data!!.single { it.wcode == 70012 }
            assertEquals(530, back.newCurrcountSafe())
            assertTrue(back.uploadBool())
            // Only the reading for a meter the subdivision lacks is left, as rejected.
            val failed = s.api.getWcheapTemp("0101", true, "pending_failed").body()!!.data!!
            // The unknown meter's reading stays in the temp list under pending_failed, with
            // logFalse 1.
            assertEquals(listOf(99999 to 1), failed.map { it.wcode to it.logFalse })

            // A short byte array posted as image/jpeg. The reported fileSize and the downloaded
            // bytes must match it exactly.
            val jpeg = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70, 0, 1, -1, -39)
            val photo = s.api.uploadPhoto(
                MultipartBody.Part.createFormData("file", "70012_05_06_25.jpg", jpeg.toRequestBody("image/jpeg".toMediaType())),
                "0101".toRequestBody(text), "70012".toRequestBody(text)
            ).body()!!
            assertEquals(jpeg.size.toLong(), photo.fileSize)
            val download = s.api.downloadPhoto("0101", 70012)
            assertArrayEquals(jpeg, download.body()!!.bytes())
            // The stored path comes back three ways: in the upload reply, in the X-Remote-Path
            // header, and as the meter's remoteFilePhoto.
            assertEquals(photo.remoteFilename, download.headers()["X-Remote-Path"])
            assertEquals(photo.remoteFilename, s.api.getPokazNew("0101").body()!!.data!!.single { it.wcode == 70012 }.remoteFilePhoto)
            // No photo was uploaded for industrial meter 80011, so its download returns 404.
            assertEquals(404, s.api.downloadPromPhoto("0101", 80011).code())

            // Before any upload the reserve download returns 404. After the upload, the status
            // size and the downloaded bytes both match the posted archive.
            assertEquals(404, s.api.reserveDbDownload().code())
            val zip = byteArrayOf(80, 75, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            assertTrue(
                s.api.uploadDatabase(
                    MultipartBody.Part.createFormData("file", "msprn.db.zip", zip.toRequestBody("application/zip".toMediaType())),
                    "0101".toRequestBody(text), "перед сменой".toRequestBody(text)
                ).body()!!.success
            )
            assertEquals(zip.size.toLong(), s.api.reserveDbStatus().body()!!.data!!.size)
            assertArrayEquals(zip, s.api.reserveDbDownload().body()!!.bytes())
        }
    }
}
