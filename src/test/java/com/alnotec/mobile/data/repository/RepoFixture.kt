/*
 * Builds one shared test setup: a StandIn with its API, a Room database (in memory by default, or
 * a file named msprn.db in the app's external files folder), and the settings, photo, population
 * and industrial repositories wired to both. Construction signs in through the StandIn's auth API
 * and saves the token before any test code runs, so every later repository call has a session.
 * Tests open it with use, so close shuts the database first and then the StandIn.
 */
package com.alnotec.mobile.data.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.SectionEntity
import com.alnotec.mobile.data.remote.StandIn
import com.alnotec.mobile.data.remote.TokenStore
import com.alnotec.mobile.data.remote.dto.LoginRequest
import java.io.Closeable
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * The server stand-in with a signed-in session for subdivision 0101, a real Room database and the
 * repositories as repositoryModule joins them.
 */
class RepoFixture(inMemory: Boolean = true) : Closeable {
    val context: Application = ApplicationProvider.getApplicationContext()
    val stand = StandIn(context)
    val db: SprnDatabase = if (inMemory) {
        Room.inMemoryDatabaseBuilder(context, SprnDatabase::class.java).build()
    } else {
        Room.databaseBuilder(context, SprnDatabase::class.java, File(context.getExternalFilesDir(null), "msprn.db").absolutePath).build()
    }
    val settings = SettingsRepositoryImpl(context)
    /**
     * The same photos instance goes to both nasel and prom, so population and industrial code
     * resolve photo folders through one object.
     */
    val photos = PhotoRepositoryImpl(context, stand.api, settings)
    val nasel = NaselRepositoryImpl(
        stand.api, db.pokazDao(), db.vedomostDao(), db.reasonDao(), db.sectionDao(), photos, settings
    )
    val prom = PromRepositoryImpl(stand.api, db.promDao(), db.reasonDao(), photos, settings)

    init {
        runBlocking {
            // The !! makes the fixture fail right at construction if login returns no body. The
            // expiry arrives as an ISO 8601 string and is parsed before the token is saved.
            val login = stand.authApi.login(LoginRequest("0101", "1111")).body()!!
            stand.tokenStore.save(login.token, TokenStore.parseIso8601(login.expiresAt))
            // The section uses the same code and password as the login above.
            stand.section = SectionEntity("0101", psw = "1111")
        }
    }

    /** A small JPEG-like file in the photo folder. */
    fun photo(isProm: Boolean, name: String): File =
        File(photos.getPhotoDirectory(isProm), name).apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3, -1, -39)) }

    /** First column of every row of [sql]. */
    fun column(sql: String): List<String> = db.openHelper.readableDatabase.query(sql).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    override fun close() {
        db.close()
        stand.close()
    }
}
