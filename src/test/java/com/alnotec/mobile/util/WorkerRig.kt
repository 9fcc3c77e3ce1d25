package com.alnotec.mobile.util

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.remote.StandIn
import com.alnotec.mobile.data.remote.TokenStore
import com.alnotec.mobile.data.remote.dto.LoginRequest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Closeable
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.robolectric.Shadows.shadowOf

/**
 * What a worker meets in the app: the stand-in server with user 0101 logged in, msprn.db where
 * databaseModule puts it, the test WorkManager (its driver meets constraints and delays) and Koin
 * holding what the worker injects.
 */
class WorkerRig(val context: Application, koin: WorkerRig.() -> Module) : Closeable {
    val standIn = StandIn(context)
    val database: SprnDatabase = Room.databaseBuilder(context, SprnDatabase::class.java, DbBackupSupport.databaseFile(context).absolutePath)
        .addCallback(SprnDatabase.SeedCallback())
        .build()

    init {
        val login = runBlocking { standIn.authApi.login(LoginRequest("0101", "1111")).body()!! }
        standIn.tokenStore.save(login.token, TokenStore.parseIso8601(login.expiresAt))
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        startKoin { modules(koin()) }
    }

    /** Lets the work scheduled under [name] run now: its constraints, initial delay and period are met. */
    fun drive(name: String) {
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        val info = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().single()
        driver.setAllConstraintsMet(info.id)
        driver.setInitialDelayMet(info.id)
        if (info.periodicityInfo != null) driver.setPeriodDelayMet(info.id)
    }

    /** The stand-in's saved state (what it has received). */
    fun serverState(): JsonObject =
        JsonParser.parseString(Files.readString(standIn.store.resolve("state.json"))).asJsonObject

    override fun close() {
        stopKoin()
        database.close()
        standIn.close()
    }

    companion object {
        /** Polls [read] until it gives a value (the worker runs on its own dispatcher). */
        fun <T : Any> waitFor(read: () -> T?): T {
            repeat(200) {
                runCatching(read).getOrNull()?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("timed out")
        }

        /** The compose rule starts a bare ComponentActivity, which the app's manifest does not declare. */
        fun withActivity(context: () -> Application, compose: ComposeContentTestRule): TestRule =
            RuleChain.outerRule(object : ExternalResource() {
                override fun before() {
                    val app = context()
                    shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
                }
            }).around(compose)
    }
}
