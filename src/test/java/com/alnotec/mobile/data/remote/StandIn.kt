package com.alnotec.mobile.data.remote

import android.content.Context
import com.alnotec.mobile.data.local.dao.SectionDao
import androidx.room.Room
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.entity.SectionEntity
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.di.networkGson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Closeable
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StandInServer

/**
 * The server stand-in on a free loopback port, and the app's two clients built as networkModule
 * builds them: fixed base URL, and the server URL saved in Settings pointing them at the stand-in.
 */
class StandIn(context: Context, editData: ((JsonObject) -> Unit)? = null) : Closeable {
    val store: Path = Files.createTempDirectory("stand-in")
    val server: StandInServer = StandInServer.start(dataFile(editData), store, 0)
    /** Settings → server URL, saved as the Settings screen saves it; the clients follow it. */
    val serverUrl: Flow<String> = SettingsRepositoryImpl(context)
        .also { runBlocking { it.setServerUrl(server.url()) } }.serverUrlFlow
    val tokenStore = TokenStore(context)
    private val database = Room.inMemoryDatabaseBuilder(context, SprnDatabase::class.java).build()
    private val sectionDao: SectionDao = database.sectionDao()
    /** The logged-in section (code, password, device) the app keeps for a silent re-login. */
    var section: SectionEntity?
        get() = runBlocking { sectionDao.getSection() }
        set(value) = runBlocking { value?.let { sectionDao.insert(it) } ?: Unit }
    /** Requests of the main client that reached the wire, retries included. */
    val attempts = AtomicInteger()

    val authApi: SprnApi = retrofit(OkHttpClient.Builder().addInterceptor(ServerAddress(serverUrl)).build())
    val sessionManager = SessionManager(tokenStore, lazy { authApi }, sectionDao)
    val api: SprnApi = retrofit(
        OkHttpClient.Builder()
            .addInterceptor(ServerAddress(serverUrl))
            .addInterceptor(AuthInterceptor(tokenStore, lazy { sessionManager }))
            .authenticator(TokenAuthenticator(sessionManager))
            .addNetworkInterceptor { chain -> attempts.incrementAndGet(); chain.proceed(chain.request()) }
            .build()
    )

    private fun retrofit(client: OkHttpClient): SprnApi = Retrofit.Builder()
        .baseUrl("https://server.example/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(networkGson()))
        .build()
        .create(SprnApi::class.java)

    /** The shipped data file, or an edited copy of it. */
    private fun dataFile(editData: ((JsonObject) -> Unit)?): Path {
        if (editData == null) return DATA
        val data = JsonParser.parseString(Files.readString(DATA)).asJsonObject.also(editData)
        return Files.createTempDirectory("stand-in-data").resolve("data.json").also {
            Files.writeString(it, data.toString())
        }
    }

    override fun close() {
        database.close()
        server.stop()
        store.toFile().deleteRecursively()
    }

    companion object {
        val DATA: Path = Paths.get("stubs/server/data/data.json")
    }
}
