/*
 * Koin definitions that wire the app together: network, database, repository, use-case and
 * view-model modules, collected in appModules. Two OkHttp/Retrofit stacks are built, a small one
 * for auth endpoints under named qualifiers and a larger default one carrying auth handling. The
 * database single runs in a fixed order on first resolution. It moves a pre-Room file aside,
 * snapshots an older schema, then builds Room and imports the moved file. Repositories, use cases
 * and view models receive these singles through get(), which Koin resolves across modules when an
 * instance is first requested.
 */
package com.alnotec.mobile.di

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.room.Room
import com.google.gson.Gson
import com.alnotec.mobile.data.local.FilterHistoryStore
import com.alnotec.mobile.data.local.LegacyDbImporter
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.local.dao.MessagingDao
import com.alnotec.mobile.data.local.dao.NePlatKvitDao
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.local.dao.PokazHistoryDao
import com.alnotec.mobile.data.local.dao.PokazJournalDao
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.local.dao.ProverkaDao
import com.alnotec.mobile.data.local.dao.ReasonDao
import com.alnotec.mobile.data.local.dao.SectionDao
import com.alnotec.mobile.data.local.dao.SubdivDao
import com.alnotec.mobile.data.local.dao.SysMsgDao
import com.alnotec.mobile.data.local.dao.VedomostDao
import com.alnotec.mobile.data.remote.AuthInterceptor
import com.alnotec.mobile.data.remote.ServerAddress
import com.alnotec.mobile.data.remote.SessionManager
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.data.remote.TokenAuthenticator
import com.alnotec.mobile.data.remote.TokenStore
import com.alnotec.mobile.data.repository.AuthRepositoryImpl
import com.alnotec.mobile.data.repository.MessagingRepositoryImpl
import com.alnotec.mobile.data.repository.NaselRepositoryImpl
import com.alnotec.mobile.data.repository.NePlatKvitRepositoryImpl
import com.alnotec.mobile.data.repository.PhotoRepositoryImpl
import com.alnotec.mobile.data.repository.PromRepositoryImpl
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.data.repository.SyncRepositoryImpl
import com.alnotec.mobile.data.repository.VoiceAiInterpreterImpl
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.MessagingRepository
import com.alnotec.mobile.domain.repository.NaselRepository
import com.alnotec.mobile.domain.repository.NePlatKvitRepository
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.domain.repository.PromRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.repository.SyncRepository
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase
import com.alnotec.mobile.domain.usecase.ClearPrevPeriodUseCase
import com.alnotec.mobile.domain.usecase.CompressPeriodPhotosUseCase
import com.alnotec.mobile.domain.usecase.CreateAccountUseCase
import com.alnotec.mobile.domain.usecase.DownloadPhotosUseCase
import com.alnotec.mobile.domain.usecase.DownloadPromPhotosUseCase
import com.alnotec.mobile.domain.usecase.FailedUploadsUseCase
import com.alnotec.mobile.domain.usecase.LoginUseCase
import com.alnotec.mobile.domain.usecase.MergeReadingsFromServerUseCase
import com.alnotec.mobile.domain.usecase.RepairPhotoPathUseCase
import com.alnotec.mobile.domain.usecase.RepairReadingsUseCase
import com.alnotec.mobile.domain.usecase.RestoreFromServerUseCase
import com.alnotec.mobile.domain.usecase.SyncDataUseCase
import com.alnotec.mobile.domain.usecase.UploadReadingsUseCase
import com.alnotec.mobile.domain.usecase.ValidateReadingUseCase
import com.alnotec.mobile.ui.screens.account.CreateAccountViewModel
import com.alnotec.mobile.ui.screens.backup.BackupViewModel
import com.alnotec.mobile.ui.screens.dashboard.DashboardViewModel
import com.alnotec.mobile.ui.screens.filter.PromFilterViewModel
import com.alnotec.mobile.ui.screens.filter.VedFilterViewModel
import com.alnotec.mobile.ui.screens.journal.JournalViewModel
import com.alnotec.mobile.ui.screens.login.LoginViewModel
import com.alnotec.mobile.ui.screens.logs.ViewLogsViewModel
import com.alnotec.mobile.ui.screens.messaging.MessagingViewModel
import com.alnotec.mobile.ui.screens.meterscan.MeterScanViewModel
import com.alnotec.mobile.ui.screens.nasel.NaselViewModel
import com.alnotec.mobile.ui.screens.neplat.NePlatViewModel
import com.alnotec.mobile.ui.screens.photo.PhotoViewModel
import com.alnotec.mobile.ui.screens.pin.PinViewModel
import com.alnotec.mobile.ui.screens.prom.PromViewModel
import com.alnotec.mobile.ui.screens.settings.SettingsViewModel
import com.alnotec.mobile.ui.screens.svod.SvodViewModel
import com.alnotec.mobile.util.HeartbeatManager
import com.alnotec.mobile.util.NetworkSignalMonitor
import com.alnotec.mobile.util.ServerLatencyMonitor
import com.alnotec.mobile.util.voice.VoiceAiInterpreter
import com.alnotec.mobile.util.voice.VoiceController
import com.alnotec.mobile.util.voice.WakeWordManager
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Qualifier names that keep the auth client and auth API apart from the unqualified OkHttpClient
 * and SprnApi definitions of the same types.
 */
private const val AUTH_API = "authApi"
private const val AUTH_CLIENT = "authClient"

val networkModule = module {
    single { TokenStore(androidContext()) }

    // The server URL saved in Settings; both clients send to it while one is saved.
    single { ServerAddress(get<SettingsRepository>().serverUrlFlow) }

    /** OkHttp client for auth endpoints — no auth interceptor and no TokenAuthenticator. */
    single(named(AUTH_CLIENT)) {
        // Sized for a few auth calls. At most 4 requests run at once, up to 2 idle connections are
        // kept for 30 seconds, and a whole call is cut off after 30 seconds.
        OkHttpClient.Builder()
            .addInterceptor(get<ServerAddress>())
            .addInterceptor(bodyAwareLogging())
            .apply {
                dispatcher(Dispatcher().apply { maxRequests = 4; maxRequestsPerHost = 4 })
                connectionPool(ConnectionPool(2, 30, TimeUnit.SECONDS))
            }
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    // The default Retrofit below cannot be reused here, because it is bound to the main client
    // with the auth interceptor and authenticator; this one uses the client named AUTH_CLIENT and
    // the shared Gson single.
    single<SprnApi>(named(AUTH_API)) {
        Retrofit.Builder()
            .baseUrl("https://server.example/")
            .client(get(named(AUTH_CLIENT)))
            .addConverterFactory(GsonConverterFactory.create(get()))
            .build()
            .create(SprnApi::class.java)
    }

    // The auth API is resolved lazily, at first use.
    single { SessionManager(get(), lazy { get<SprnApi>(named(AUTH_API)) }, get()) }

    // SessionManager is resolved only when the lazy value is first read, not when the interceptor
    // itself is built.
    single { AuthInterceptor(get(), lazy { get<SessionManager>() }) }

    single { TokenAuthenticator(get()) }

    // Application interceptors run in the order added, so the server-address interceptor acts
    // first, then AuthInterceptor, and the logger sees the request after both. The authenticator
    // is consulted by OkHttp when a response comes back 401.
    single {
        OkHttpClient.Builder()
            .addInterceptor(get<ServerAddress>())
            .addInterceptor(get<AuthInterceptor>())
            .authenticator(get<TokenAuthenticator>())
            .addInterceptor(bodyAwareLogging())
            .dispatcher(Dispatcher().apply {
                // Up to 64 concurrent requests in total but 12 per host. Reads and writes may each
                // idle 120 seconds, and a whole call is limited to 180 seconds, suited to large
                // uploads and downloads.
                maxRequests = 64
                maxRequestsPerHost = 12
            })
            .connectionPool(ConnectionPool(8, 30, TimeUnit.SECONDS))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .callTimeout(180, TimeUnit.SECONDS)
            .build()
    }

    // JSON null reads as "" for strings and 0 for ints; an int field also accepts a boolean (1/0).
    single<Gson> { networkGson() }

    // client(get()) with no qualifier resolves the unqualified OkHttpClient, so every API made
    // from this Retrofit goes through the auth interceptor and authenticator.
    single {
        Retrofit.Builder()
            .baseUrl("https://server.example/")
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(get()))
            .build()
    }

    // The unqualified SprnApi used by repositories and monitors; the auth-only one must be asked
    // for with named(AUTH_API).
    single { get<Retrofit>().create(SprnApi::class.java) }

    single { HeartbeatManager(androidContext(), get(), get()) }

    single { NetworkSignalMonitor(androidContext()) }

    single { ServerLatencyMonitor(get(), get()) }
}

/**
 * Room database single and one single per DAO, all sharing the same database instance.
 */
val databaseModule = module {
    single {
        val appContext = androidContext()
        // getExternalFilesDir returns null when shared storage is unavailable; the file then lives
        // in the app's internal database directory under the same name.
        val externalFilesDir = appContext.getExternalFilesDir(null)
        val currentDbPath = if (externalFilesDir != null) {
            File(externalFilesDir, "msprn.db")
        } else {
            appContext.getDatabasePath("msprn.db")
        }

        // The import copy sits next to the live file, as msprn_import.db in the same directory.
        val importFile = File(currentDbPath.parentFile!!, "msprn_import.db")

        // A database file without room_master_table predates Room: move it aside for import.
        val hasLegacyImport = run {
            if (currentDbPath.exists()) {
                // If the file cannot be opened or queried, it is treated as not pre-Room and left
                // where it is for Room to open.
                val isPreRoomDb = try {
                    val legacyDb = SQLiteDatabase.openDatabase(
                        currentDbPath.absolutePath, null, SQLiteDatabase.OPEN_READONLY
                    )
                    val hasRoomTable = try {
                        legacyDb.rawQuery(
                            "SELECT name FROM sqlite_master WHERE type='table' AND name='room_master_table'",
                            null
                        ).use { it.moveToFirst() }
                    } finally {
                        legacyDb.close()
                    }
                    // A file that opens but has no room_master_table counts as pre-Room.
                    !hasRoomTable
                } catch (e: Exception) {
                    Log.w("SprnDatabase", "Cannot check legacy DB: ${e.message}")
                    false
                }
                if (isPreRoomDb) {
                    try {
                        // copyTo without overwrite throws if msprn_import.db already exists; that
                        // lands in the catch, returns false and leaves the live file in place. The
                        // -wal/-shm copies, by contrast, overwrite.
                        currentDbPath.copyTo(importFile)
                        for (suffix in listOf("-wal", "-shm")) {
                            val src = File(currentDbPath.path + suffix)
                            if (src.exists()) src.copyTo(File(importFile.path + suffix), overwrite = true)
                        }
                        // Removing the original and its sidecars lets Room create a fresh database
                        // at the same path.
                        currentDbPath.delete()
                        for (suffix in listOf("-wal", "-shm")) File(currentDbPath.path + suffix).delete()
                        Log.i("AppModule", "Legacy DB prepared for import")
                        return@run true
                    } catch (e: Exception) {
                        Log.e("AppModule", "Failed to prepare legacy DB: ${e.message}")
                        return@run false
                    }
                }
            }
            // An import file already on disk is imported as well.
            importFile.exists()
        }

        // Before Room migrates an older schema, copy the file (with -wal/-shm) aside;
        // only the two newest copies are kept.
        if (currentDbPath.exists() && currentDbPath.length() > 0) {
            // Reads the SQLite user_version. An unreadable file gives -1 and version 0 (an empty
            // or new file) is also skipped, so only a real older or newer schema gets a snapshot.
            val onDiskVersion = try {
                val h = SQLiteDatabase.openDatabase(currentDbPath.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
                try { h.version } finally { h.close() }
            } catch (_: Throwable) { -1 }
            // 5 is the version Room is expected to open with, per the log below. For example, an
            // on-disk version of 3 produces a copy named msprn_preupgrade_<yyyyMMdd_HHmmss>.db.
            if (onDiskVersion > 0 && onDiskVersion != 5) {
                val snap = try {
                    val parent = currentDbPath.parentFile
                    if (parent == null) null else {
                        // The timestamp has one-second resolution. A second copy in the same
                        // second makes copyTo throw, and snap becomes null.
                        val ts = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(java.util.Date())
                        File(parent, "${currentDbPath.nameWithoutExtension}_preupgrade_$ts.db").also {
                            currentDbPath.copyTo(it)
                            for (suffix in listOf("-wal", "-shm")) {
                                // Sidecars are looked up as msprn.db-wal and msprn.db-shm and
                                // copied beside the snapshot with the same suffix appended to its
                                // name.
                                val src = File(parent, "${currentDbPath.name}$suffix")
                                if (src.exists()) {
                                    // A failed sidecar copy is ignored; the main snapshot file is
                                    // still kept.
                                    try { src.copyTo(File(parent, "${it.name}$suffix")) } catch (_: Throwable) {}
                                }
                            }
                        }
                    }
                } catch (_: Throwable) { null }
                // Logs the from/to versions and the snapshot name, or a "not created" marker when
                // snap is null.
                Log.w("AppModule", "Схема БД меняется $onDiskVersion→5: снимок ${snap?.name ?: "НЕ создан"}")
                val parentDir = currentDbPath.parentFile
                if (parentDir != null) {
                    val prefix = currentDbPath.nameWithoutExtension + "_preupgrade_"
                    try {
                        // The filter matches only names ending in .db, so sidecars are never
                        // counted. The list is sorted newest first and the first two are skipped.
                        // With four snapshots, the two oldest are deleted along with their
                        // -wal/-shm files.
                        parentDir.listFiles { _, name -> name.startsWith(prefix) && name.endsWith(".db") }
                            ?.sortedByDescending { it.lastModified() }
                            ?.drop(2)
                            ?.forEach { stale ->
                                runCatching { stale.delete() }
                                for (s in listOf("-wal", "-shm")) {
                                    runCatching { File(parentDir, "${stale.name}$s").delete() }
                                }
                            }
                    } catch (_: Throwable) {}
                }
            }
        }

        // Migrations 1 to 4 cover the listed steps. For any other version jump,
        // fallbackToDestructiveMigration makes Room drop and recreate the tables, and the snapshot
        // above is then the only copy of the old rows. Room opens the file lazily, so this build
        // does not run migrations by itself.
        Room.databaseBuilder(appContext, SprnDatabase::class.java, currentDbPath.absolutePath)
            .addCallback(SprnDatabase.SeedCallback())
            .addMigrations(
                SprnDatabase.migration1, SprnDatabase.migration2,
                SprnDatabase.migration3, SprnDatabase.migration4
            )
            .fallbackToDestructiveMigration()
            .build()
            .also { db ->
                if (hasLegacyImport && importFile.exists()) {
                    try {
                        LegacyDbImporter.importLegacyDatabase(db.openHelper.writableDatabase, importFile)
                        importFile.delete()
                        Log.i("AppModule", "Legacy import completed, import file deleted")
                    } catch (e: Exception) {
                        Log.e("AppModule", "Legacy import failed: ${e.message}")
                    }
                }
            }
    }

    // Each DAO is a single obtained from the one SprnDatabase, so resolving any DAO first triggers
    // the whole preparation above.
    single<SectionDao> { get<SprnDatabase>().sectionDao() }
    single<PokazDao> { get<SprnDatabase>().pokazDao() }
    single<VedomostDao> { get<SprnDatabase>().vedomostDao() }
    single<PromDao> { get<SprnDatabase>().promDao() }
    single<ProverkaDao> { get<SprnDatabase>().proverkaDao() }
    single<NePlatKvitDao> { get<SprnDatabase>().nePlatKvitDao() }
    single<ReasonDao> { get<SprnDatabase>().reasonDao() }
    single<MessagingDao> { get<SprnDatabase>().messagingDao() }
    single<SubdivDao> { get<SprnDatabase>().subdivDao() }
    single<SysMsgDao> { get<SprnDatabase>().sysMsgDao() }
    single<PokazHistoryDao> { get<SprnDatabase>().pokazHistoryDao() }
    single<PokazJournalDao> { get<SprnDatabase>().pokazJournalDao() }
}

/**
 * Repository singletons bound to their domain interfaces; constructor arguments are filled by type
 * from the other modules.
 */
val repositoryModule = module {
    single<AuthRepository> {
        AuthRepositoryImpl(get(), get(), get(), androidContext())
    }

    single<NaselRepository> {
        NaselRepositoryImpl(get(), get(), get(), get(), get(), get(), get())
    }

    single<PromRepository> {
        PromRepositoryImpl(get(), get(), get(), get(), get())
    }

    single<NePlatKvitRepository> {
        NePlatKvitRepositoryImpl(get(), get())
    }

    single<PhotoRepository> {
        PhotoRepositoryImpl(androidContext(), get(), get())
    }

    single<SyncRepository> {
        SyncRepositoryImpl(androidContext(), get(), get(), get())
    }

    // ServerAddress in networkModule depends on this definition. Koin resolves it at first use, so
    // the order of modules in appModules does not matter for it.
    single<SettingsRepository> {
        SettingsRepositoryImpl(androidContext())
    }

    single<MessagingRepository> {
        MessagingRepositoryImpl(get())
    }

    // FilterHistoryStore is registered by its concrete type, with no interface binding.
    single { FilterHistoryStore(androidContext()) }

    single<VoiceAiInterpreter> {
        VoiceAiInterpreterImpl(get(), get(), get())
    }

    single { VoiceController(get()) }

    single { WakeWordManager(androidContext(), get()) }
}

/**
 * Use cases are factories, so each get() builds a new instance with no state shared between
 * callers.
 */
val useCaseModule = module {
    factory { LoginUseCase(get()) }

    factory { ValidateReadingUseCase() }

    factory { SyncDataUseCase(get(), get(), get(), get()) }

    // The explicit type arguments pick the NaselRepository and PromRepository bindings for the two
    // parameters.
    factory { UploadReadingsUseCase(get<NaselRepository>(), get<PromRepository>()) }

    factory { CreateAccountUseCase(get()) }

    factory { RepairPhotoPathUseCase(androidContext(), get(), get()) }

    factory { RepairReadingsUseCase(get(), get()) }

    factory { DownloadPhotosUseCase(androidContext(), get(), get(), get()) }

    factory { DownloadPromPhotosUseCase(androidContext(), get(), get()) }

    factory { AppUpdateUseCase(androidContext(), get(), get(), get()) }

    factory { ClearPrevPeriodUseCase(androidContext(), get(), get(), get(), get()) }

    factory { CompressPeriodPhotosUseCase(androidContext(), get(), get(), get()) }

    factory { RestoreFromServerUseCase(androidContext(), get(), get()) }

    factory { MergeReadingsFromServerUseCase(get(), get()) }

    // FailedUploadsUseCase is the one single in this module, so every caller shares one instance
    // and its state.
    single { FailedUploadsUseCase(androidContext(), get(), get(), get(), get()) }
}

/**
 * viewModel definitions give one instance per ViewModelStoreOwner, kept across configuration
 * changes and cleared with the owner.
 */
val viewModelModule = module {
    viewModel { LoginViewModel(get(), get()) }
    viewModel { NaselViewModel(get()) }
    viewModel { PromViewModel(get(), get(), get(), get()) }
    viewModel { NePlatViewModel(get(), get()) }
    viewModel { DashboardViewModel(get(), get(), get(), get(), get()) }
    viewModel { SvodViewModel(get(), get(), get()) }
    viewModel { SettingsViewModel(get()) }
    viewModel { VedFilterViewModel(get(), get(), get()) }
    // PromFilterViewModel takes no dependencies.
    viewModel { PromFilterViewModel() }
    viewModel { PhotoViewModel(get(), get(), get()) }
    viewModel { ViewLogsViewModel(androidContext(), get(), get()) }
    viewModel { MessagingViewModel(get(), get()) }
    viewModel { CreateAccountViewModel(get()) }
    viewModel { BackupViewModel(androidContext(), get(), get(), get(), get(), get()) }
    viewModel { PinViewModel(get()) }
    viewModel { MeterScanViewModel(get()) }
    viewModel { JournalViewModel(get(), get(), get()) }
}

/**
 * The modules passed to Koin at startup; definitions in one module may get() types bound in
 * another.
 */
val appModules: List<Module> = listOf(
    networkModule,
    databaseModule,
    repositoryModule,
    useCaseModule,
    viewModelModule
)

/**
 * Request logging at HEADERS level. The body's content type and length are read,
 * but every request is logged the same way.
 */
private fun bodyAwareLogging(): Interceptor = Interceptor { chain ->
    val body = chain.request().body
    val mediaType = body?.contentType()?.toString().orEmpty().lowercase()
    var size = -1L
    if (body != null) {
        try {
            size = body.contentLength()
        } catch (e: Exception) {
        }
    }
    val isTextBody = mediaType.startsWith("application/json") ||
        mediaType.startsWith("application/x-www-form-urlencoded") ||
        mediaType.startsWith("text/")
    // A new logging interceptor is built for each request and wraps the same chain. HEADERS level
    // logs request and response lines and headers but no bodies.
    HttpLoggingInterceptor().apply {
        // redactHeader masks the Authorization value in the log output while the real header is
        // still sent.
        level = HttpLoggingInterceptor.Level.HEADERS
        redactHeader("Authorization")
    }.intercept(chain)
}
