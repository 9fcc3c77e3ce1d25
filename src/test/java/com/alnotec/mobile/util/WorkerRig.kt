package com.alnotec.mobile.util

import android.Manifest
import android.app.Application
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowEnvironment
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.repository.AuthRepositoryImpl
import com.alnotec.mobile.data.repository.NePlatKvitRepositoryImpl
import com.alnotec.mobile.data.repository.RepoFixture
import com.alnotec.mobile.data.repository.SyncRepositoryImpl
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.repository.SyncRepository
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase
import com.alnotec.mobile.domain.usecase.FailedUploadsUseCase
import com.alnotec.mobile.domain.usecase.SyncDataUseCase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Closeable
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/**
 * What a worker meets in the app: the stand-in server with user 0101 logged in through the app's
 * own login, msprn.db where databaseModule puts it, the test WorkManager (its driver meets
 * constraints and delays) and Koin holding what the workers inject, joined as the app's modules
 * join it.
 */
class WorkerRig : Closeable {
    val fixture = RepoFixture(inMemory = false)
    val context: Application = fixture.context
    val database: SprnDatabase = fixture.db
    val auth = AuthRepositoryImpl(fixture.stand.api, database.sectionDao(), fixture.stand.tokenStore, context)

    init {
        runBlocking { auth.loginRemote("0101", "1111") }
        AppLogger.logDir = context.getExternalFilesDir("logs")
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        val api = fixture.stand.api
        startKoin {
            modules(module {
                single<SprnApi> { api }
                single { database }
                single { database.pokazJournalDao() }
                single<AuthRepository> { auth }
                single<SettingsRepository> { fixture.settings }
                single<SyncRepository> { SyncRepositoryImpl(context, api, database, database.proverkaDao()) }
                single { SyncDataUseCase(fixture.nasel, fixture.prom, NePlatKvitRepositoryImpl(api, database.nePlatKvitDao()), get()) }
                single { FailedUploadsUseCase(context, api, auth, database.pokazDao(), database.vedomostDao()) }
                single { AppUpdateUseCase(context, api, auth, database) }
            })
        }
    }

    /** Lets the work scheduled under [name] run now: its constraints, initial delay and period are met. */
    fun drive(name: String) {
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        val info = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().single { !it.state.isFinished }
        driver.setAllConstraintsMet(info.id)
        driver.setInitialDelayMet(info.id)
        if (info.periodicityInfo != null) driver.setPeriodDelayMet(info.id)
    }

    /** Drives the one-off work [name] and waits until it has finished. */
    fun runOnce(name: String) {
        drive(name)
        waitFor { WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().all { it.state.isFinished }.takeIf { it } }
    }

    /** The stand-in's saved state (what it has received). */
    fun serverState(): JsonObject =
        JsonParser.parseString(Files.readString(fixture.stand.store.resolve("state.json"))).asJsonObject

    override fun close() {
        stopKoin()
        AppLogger.logDir = null
        fixture.close()
    }

    companion object {
        /** Polls [read] until it gives a value (a worker runs on its own dispatcher). */
        fun <T : Any> waitFor(read: () -> T?): T {
            repeat(200) {
                runCatching(read).getOrNull()?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("timed out")
        }

        /** All-files access (the app asks for it): archives go to Download/clientsprnarch as files. */
        fun allowAllFilesAccess() {
            ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().absolutePath)
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            assertTrue(Environment.isExternalStorageManager())
        }

        fun entryNames(zip: File): List<String> = ZipFile(zip).use { z -> z.entries().toList().map { it.name } }

        fun archives(): List<File> =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clientsprnarch").listFiles()?.toList().orEmpty()
    }
}
