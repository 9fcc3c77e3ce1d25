/*
 * Checks SettingsRepositoryImpl on a fresh Robolectric application. It covers the defaults its
 * flows emit, how each setter stores or adjusts a value, and the string map that getAllSettings
 * returns.
 */
package com.alnotec.mobile.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRepositoryImplTest {

    @Test
    fun valuesRoundTripWithClampsAndReachTheSettingsScreenMap() = runBlocking {
        val repo = SettingsRepositoryImpl(ApplicationProvider.getApplicationContext())
        assertEquals(80, repo.photoTargetKbFlow.first())
        assertEquals(true, repo.showUnsentAlertFlow.first())
        assertEquals(200, repo.pageSizeFlow.first())
        assertEquals(0xFF90CAF9.toInt(), repo.subColorSelectedFlow.first())
        assertEquals("{}", repo.voiceCustomWordsFlow.first())
        assertEquals(true, repo.scannerEnabledFlow.first())

        // Several of these values are out of range on purpose; each one is read back below to show
        // the adjustment the setter applies.
        repo.setPageSize(35)
        repo.setPhotoBatchSize(250)
        repo.setPhotoTargetKb(30)
        repo.setAutoUpdateAppHours(0)
        repo.setVoiceLang("ru-ru")
        repo.setDarkMode(5)
        repo.setThemeScheme(-1)
        repo.setLastClearedPeriod(1_700_000_000_000L)

        assertEquals(35, repo.pageSizeFlow.first())
        // 250 reads back as 100, 30 as 50 and 0 as 1, so the test expects these setters to clamp
        // to a range. An unknown language code such as ru-ru reads back as auto.
        assertEquals(100, repo.photoBatchSizeFlow.first())
        assertEquals(50, repo.photoTargetKbFlow.first())
        assertEquals(1, repo.autoUpdateAppHoursFlow.first())
        assertEquals("auto", repo.voiceLangFlow.first())
        assertEquals(1_700_000_000_000L, repo.lastClearedPeriodFlow.first())

        // getAllSettings returns every value as a string keyed by setting name. darkMode 5 shows
        // as 2 and themeScheme -1 as 0, so those setters clamp too.
        val all = repo.getAllSettings()
        assertEquals("35", all["pageSize"])
        assertEquals("2", all["darkMode"])
        assertEquals("0", all["themeScheme"])
        assertEquals("true", all["showUnsentAlert"])
        assertEquals("auto", all["voiceLang"])
    }
}
