/*
 * Starts Koin with appModules on a Robolectric application. It checks that the database opens on
 * disk at the expected schema version and that every registered definition can be resolved. The
 * @After step closes any database Koin holds and stops Koin, so the next test can start a new
 * container.
 */
package com.alnotec.mobile.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.dao.PokazDao
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppModulesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() {
        // runCatching lets stopKoin still run when Koin never started or its database cannot be
        // resolved.
        runCatching { GlobalContext.get().get<SprnDatabase>().close() }
        stopKoin()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun appModulesOpenTheDatabaseAndBuildEveryDefinition() {
        val koin = startKoin { androidContext(app); modules(appModules) }.koin

        // msprn.db opens in the app's external files folder at schema version 5.
        val db = koin.get<SprnDatabase>()
        assertEquals(5, db.openHelper.writableDatabase.version)
        assertTrue(File(app.getExternalFilesDir(null), "msprn.db").exists())
        // assertSame proves that the PokazDao definition hands out the very DAO instance that the
        // database singleton returns.
        assertSame(db.pokazDao(), koin.get<PokazDao>())

        // Every repository, use case, client and view model the modules define builds.
        val failed = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { d ->
            runCatching { koin.get<Any>(d.primaryType, d.qualifier) }.exceptionOrNull()?.let { "${d.primaryType.simpleName}: $it" }
        }
        // Every definition whose get throws is collected with its type name and exception, so one
        // failing run names all broken definitions together.
        assertEquals(emptyList<String>(), failed)
    }
}
