/*
 * Checks the server for a newer app version, downloads the APK into app storage and opens the
 * system installer. download first checkpoints the database and builds a data archive, then
 * streams the response body through writeAtomically. It keeps the file only if the write succeeded
 * and the file opens as a non-empty zip. getApkPathFor and verifyAndPreparePrompt inspect a
 * downloaded file, and installApk passes it to the installer through the app's FileProvider.
 * checkForUpdate, download and installApk catch exceptions and return the message as text.
 */
package com.alnotec.mobile.domain.usecase

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import com.alnotec.mobile.data.local.SprnDatabase
import com.alnotec.mobile.data.remote.SprnApi
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.util.AppLogger
import com.alnotec.mobile.util.DbBackupSupport
import com.alnotec.mobile.util.PreUpdateBackup
import com.alnotec.mobile.util.writeAtomically
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ─── Обновление приложения ───────────────────────────────────────────────────

/**
 * Проверка новой версии на сервере, скачивание APK (перед ним — архив данных на случай отката)
 * и запуск установщика.
 */
class AppUpdateUseCase(
    private val context: Context,
    private val api: SprnApi,
    private val authRepository: AuthRepository,
    private val database: SprnDatabase,
) {
    /** [versionCode] — версия сервера для сравнения с уже скачанной, [versionName] — для показа. */
    data class CheckResult(
        val error: String?,
        val updateAvailable: Boolean,
        val versionCode: String,
        val versionName: String,
    )

    data class DownloadState(val apkFile: File?, val completed: Boolean, val error: String?)

    private fun packageInfo(): PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * A null versionName becomes "", which checkForUpdate then sends as the current version.
     */
    fun currentVersionName(): String = packageInfo().versionName ?: ""

    suspend fun checkForUpdate(): CheckResult = try {
        val response = api.checkUpdate(currentVersionName())
        val body = response.body()
        // A non-2xx status and an empty body are handled alike: a 404 gives "(HTTP 404)" in the
        // error, with updateAvailable false.
        if (!response.isSuccessful || body == null) {
            CheckResult("Ошибка проверки обновления (HTTP ${response.code()})", false, "", "")
        } else {
            // showVersion is for display only; when it is blank, the raw version is shown, so
            // versionName is blank only if both are.
            CheckResult(null, body.hasUpdate, body.version, body.showVersion.ifBlank { body.version })
        }
    } catch (e: Exception) {
        AppLogger.error("Проверка обновления: исключение", TAG, e)
        CheckResult("Сервер недоступен: ${e.message}", false, "", "")
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, and the APK then goes
     * to internal files; every download reuses this same path.
     */
    fun getApkFile(): File = File(context.getExternalFilesDir(null) ?: context.filesDir, "update/sprn.apk")

    /** Скачивает APK в [getApkFile]; [onProgress] получает долю 0..1, если известен размер. */
    suspend fun download(onProgress: (Float) -> Unit): DownloadState = withContext(Dispatchers.IO) {
        try {
            // The archive of data and photos comes first, so a failed update can be rolled back.
            val user = authRepository.getUserInfo()
            DbBackupSupport.checkpoint(database)
            // If the user has never logged in, fsbdvcode is "" and period is null, but the archive
            // call still runs; a null archive is only logged and does not stop the update.
            val archive = PreUpdateBackup.createArchive(context, user?.fsbdvcode.orEmpty(), user?.period?.time)
            AppLogger.info("Обновление: архив перед обновлением ${archive ?: "не создан"}", TAG)

            val response = api.downloadUpdate()
            // A failed status or a null body ends the download here, before any APK file is
            // created.
            val body = (if (response.isSuccessful) response.body() else null)
                ?: return@withContext DownloadState(null, false, "Ошибка скачивания (HTTP ${response.code()})")
            // contentLength is -1 when the size is unknown, and then no fractional progress is
            // reported before the final 1f.
            val total = body.contentLength()
            val apk = getApkFile().also { it.parentFile?.mkdirs() }
            val written = apk.writeAtomically { out ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(64 * 1024)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        // With total 10,000,000 and done 2,500,000, onProgress gets 0.25; it is
                        // called once per read of up to 64 KiB.
                        if (total > 0) onProgress(done.toFloat() / total)
                    }
                }
            }
            // The file is deleted when the write failed or the file is not a non-empty zip, so
            // getApkPathFor on this path then returns null.
            if (!written || !isValidApk(apk)) {
                apk.delete()
                return@withContext DownloadState(null, false, "Файл обновления повреждён")
            }
            // Sending 1 explicitly makes the progress reach the end even when the size was
            // unknown.
            onProgress(1f)
            DownloadState(apk, true, null)
        } catch (e: Exception) {
            AppLogger.error("Скачивание обновления: исключение", TAG, e)
            DownloadState(null, false, "Ошибка скачивания: ${e.message}")
        }
    }

    /** Путь к скачанному APK, если файл на месте и годен. */
    fun getApkPathFor(file: File): String? = file.takeIf { isValidApk(it) }?.absolutePath

    /**
     * Текст запроса на установку, если [apk] — это приложение новее установленного; иначе null.
     */
    fun verifyAndPreparePrompt(apk: File): String? {
        // Returns null when the file cannot be parsed as a package archive.
        val info = context.packageManager.getPackageArchiveInfo(apk.absolutePath, 0) ?: return null
        // A package with a different name is refused, so only a build of this same app can be
        // offered.
        if (info.packageName != context.packageName) return null
        // An equal or lower version code is refused: a downloaded 41 against an installed 41 gives
        // null, so only a strictly newer build gets the prompt.
        if (PackageInfoCompat.getLongVersionCode(info) <= PackageInfoCompat.getLongVersionCode(packageInfo())) return null
        return "Скачана новая версия ${info.versionName}. Установить?"
    }

    /** Открывает установщик; возвращает текст ошибки или null. */
    fun installApk(file: File): String? = try {
        // The authority must match the FileProvider declared for this app; otherwise getUriForFile
        // throws, and the catch below returns the message.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        // NEW_TASK lets startActivity work from a non-Activity context, and the read-URI grant
        // lets the installer open the content URI.
        context.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
        null
    } catch (e: Exception) {
        AppLogger.error("Установка обновления: исключение", TAG, e)
        "Не удалось запустить установку: ${e.message}"
    }

    /**
     * isValidApk checks only that the file opens as a zip with at least one entry;
     * verifyAndPreparePrompt checks the package name and version separately.
     */
    companion object {
        private const val TAG = "Обновление"

        /** APK — это zip: целый архив хотя бы с одним файлом. */
        fun isValidApk(file: File): Boolean =
            file.isFile && file.length() > 0 &&
                runCatching { ZipFile(file).use { it.size() > 0 } }.getOrDefault(false)
    }
}
