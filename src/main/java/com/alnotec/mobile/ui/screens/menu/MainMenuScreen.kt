/*
 * Builds the main menu: section cards inside a navigation drawer, a top bar with extra actions,
 * and many dialogs. All of it is driven by MutableState values created in MainMenuScreen and
 * handed by reference to action objects and suspend blocks that run in the screen's coroutine
 * scope and write results back into those states. Settings flows become State once loaded and
 * start effects that schedule or cancel WorkManager jobs. The progress of the app-update and
 * data-sync work is read back and shown as status cards. For «Принять фото», this screen only
 * shows the progress and result it receives and reports taps through callbacks.
 */
package com.alnotec.mobile.ui.screens.menu

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Compress
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.ImageSearch
import androidx.compose.material.icons.filled.MoneyOff
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import callbacks.DownloadProgressListener
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.repository.SettingsRepositoryImpl
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.domain.repository.SyncRepository
import com.alnotec.mobile.domain.usecase.AppUpdateUseCase
import com.alnotec.mobile.domain.usecase.ClearPrevPeriodUseCase
import com.alnotec.mobile.domain.usecase.CompressPeriodPhotosUseCase
import com.alnotec.mobile.domain.usecase.RepairPhotoPathUseCase
import com.alnotec.mobile.domain.usecase.RestoreFromServerUseCase
import com.alnotec.mobile.ui.components.ConfirmDialog
import com.alnotec.mobile.ui.components.MessageDialog
import com.alnotec.mobile.ui.components.ProgressOverlay
import com.alnotec.mobile.ui.navigation.Routes
import com.alnotec.mobile.util.AppRestart
import com.alnotec.mobile.util.AppUpdateWorker
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/** Разделы главного меню. */
val menuItems: List<MenuItem> = listOf(
    MenuItem("Население", Icons.Filled.People, Routes.NASELENIE, listOf(Color(0xFF1565C0), Color(0xFF42A5F5))),
    MenuItem("Пром", Icons.Filled.Business, Routes.PROM, listOf(Color(0xFF6A1B9A), Color(0xFFAB47BC))),
    MenuItem("Неплательщики", Icons.Filled.MoneyOff, Routes.NEPLAT, listOf(Color(0xFFC62828), Color(0xFFEF5350))),
    MenuItem("Показатели", Icons.Filled.Dashboard, Routes.DASHBOARD, listOf(Color(0xFF00796B), Color(0xFF26A69A))),
    MenuItem("Свод", Icons.Filled.TableChart, Routes.SVOD, listOf(Color(0xFFE65100), Color(0xFFFFA726))),
    MenuItem("Журнал", Icons.Filled.History, Routes.JOURNAL, listOf(Color(0xFF455A64), Color(0xFF78909C))),
    MenuItem("Сообщения", Icons.AutoMirrored.Filled.Chat, Routes.MESSAGING, listOf(Color(0xFF2E7D32), Color(0xFF66BB6A))),
    MenuItem("Резервные копии", Icons.Filled.Backup, Routes.BACKUP, listOf(Color(0xFF01579B), Color(0xFF29B6F6))),
    MenuItem("Логи", Icons.Filled.Description, Routes.LOGS, listOf(Color(0xFF5D4037), Color(0xFF8D6E63))),
    MenuItem("Настройки", Icons.Filled.Settings, Routes.SETTINGS, listOf(Color(0xFF37474F), Color(0xFF607D8B))),
    MenuItem("Справка", Icons.AutoMirrored.Filled.HelpOutline, Routes.HELP, listOf(Color(0xFF0277BD), Color(0xFF4FC3F7))),
)

/**
 * Each pair holds a language tag and its label. The dialog treats "auto" as current until the
 * setting emits.
 */
private val voiceLanguages = listOf("auto" to "Авто", "ru-RU" to "Русский", "kk-KZ" to "Қазақша")

/** Set once the menu has checked for an update, so showing the menu again in this start checks no more. */
private var updateCheckedThisStart = false

/**
 * Главное меню.
 *
 * @param userName chiefname of the signed-in user, [userCode] its fsbdvcode, [period] the working
 *   period.
 * @param onLogout logs out (after the confirmation dialog).
 * @param onOpen cancels the running «Принять фото» task.
 * @param onSelect repairs the photo paths; it gets the callback that receives the result message.
 * @param onApply starts «Принять фото»; its progress comes back as [flag] (running), [progress]
 *   (below 0: unknown), [count] of [index] and [text]; its result as [input] ([toggle]: failed).
 * @param onConfirm clears the local data (after the confirmation dialog).
 * @param onDismiss exits the app.
 * @param onClearInput closes the result message.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainMenuScreen(
    userName: String,
    userCode: String,
    period: Date,
    onNavigate: (String) -> Unit,
    onLogout: () -> Unit,
    onOpen: () -> Unit,
    onSelect: ((Any?) -> Unit) -> Unit,
    onApply: () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    progress: Float,
    count: Int,
    index: Int,
    text: String,
    flag: Boolean,
    input: String?,
    toggle: Boolean,
    onClearInput: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Repositories and use cases are resolved once here and passed down explicitly to the actions
    // and blocks, which do not look anything up themselves.
    val appUpdateUseCase: AppUpdateUseCase = koinInject()
    val settingsRepository: SettingsRepository = koinInject()
    val authRepository: AuthRepository = koinInject()
    val syncRepository: SyncRepository = koinInject()
    val pokazDao: PokazDao = koinInject()
    val compressUseCase: CompressPeriodPhotosUseCase = koinInject()
    val restoreUseCase: RestoreFromServerUseCase = koinInject()
    val clearPrevPeriodUseCase: ClearPrevPeriodUseCase = koinInject()
    val repairPhotosUseCase: RepairPhotoPathUseCase = koinInject()

    // drawerOpen is the flag the rest of the screen sets; the two effects after drawerState keep
    // it and the real drawer state in step.
    val drawerOpen = remember { mutableStateOf(false) }
    val menuExpanded = remember { mutableStateOf(false) }
    val languageDialogOpen = remember { mutableStateOf(false) }
    val logoutDialogOpen = remember { mutableStateOf(false) }
    val feedbackDialogOpen = remember { mutableStateOf(false) }
    val shareDialogOpen = remember { mutableStateOf(false) }
    val privacyDialogOpen = remember { mutableStateOf(false) }
    val cleanDialogOpen = remember { mutableStateOf(false) }
    // Проверка и скачивание обновления.
    val updateChecking = remember { mutableStateOf(false) }
    val updateDialogMessage = remember { mutableStateOf<String?>(null) }
    val updateDialogVisible = remember { mutableStateOf(false) }
    // A non-null found version makes the update dialog offer installation, through readyStatus,
    // instead of only a close button.
    val foundVersion = remember { mutableStateOf<String?>(null) }
    val downloadNeeded = remember { mutableStateOf(false) }
    val isDownloading = remember { mutableStateOf(false) }
    val downloadProgress = remember { mutableStateOf(0f) }
    val statusMessage = remember { mutableStateOf("") }
    val showResult = remember { mutableStateOf(false) }
    val installDialogVisible = remember { mutableStateOf(false) }
    val installError = remember { mutableStateOf<String?>(null) }
    val showInstallError = remember { mutableStateOf(false) }
    // The banner for a downloaded update is hidden when its version equals this value. Its value
    // starts empty and is given to both install dialogs, which may set it.
    val handledVersion = remember { mutableStateOf("") }
    // Восстановление с сервера.
    val restorePromptVisible = remember { mutableStateOf(false) }
    val restoring = remember { mutableStateOf(false) }
    // Any non-null value opens the restore result dialog, which shows its toString.
    val restoreResult = remember { mutableStateOf<Any?>(null) }
    val backupDate = remember { mutableStateOf("") }
    // Сжатие фото периода.
    val compressDialogOpen = remember { mutableStateOf(false) }
    val isCompressing = remember { mutableStateOf(false) }
    // Done, total and file name are written on each progress call during compression and read by
    // the progress dialog.
    val progressDone = remember { mutableStateOf(0) }
    val progressTotal = remember { mutableStateOf(0) }
    val currentFile = remember { mutableStateOf("") }
    val compressResult = remember { mutableStateOf("") }
    val compressError = remember { mutableStateOf(false) }
    // Сверка путей к фото.
    val repairDialogOpen = remember { mutableStateOf(false) }
    val repairResult = remember { mutableStateOf<Any?>(null) }

    // Расписания фоновых задач по настройкам.
    loadedState(settingsRepository.dataBackupFlow)?.let { mainMenuBackupEffect(context, it) }
    loadedState(settingsRepository.dbReserveFlow)?.let { mainMenuReserveEffect(context, it) }
    loadedState(settingsRepository.journalReserveFlow)?.let { mainMenuJournalSyncEffect(context, it) }
    loadedState(settingsRepository.failedUploadsCheckFlow)?.let { mainMenuFailedUploadsEffect(context, it) }
    // The effect is keyed on the setting's value, so applyAutoSync runs again on every change of
    // the setting.
    loadedState(settingsRepository.autoUpdateDataFlow)?.let { autoSync ->
        LaunchedEffect(autoSync.value) { applyAutoSync(context, autoSync) }
    }
    val checkUpdates = loadedState(settingsRepository.checkUpdatesFlow)
    val autoUpdateAppHours = loadedState(settingsRepository.autoUpdateAppHoursFlow)
    // Both settings must be loaded. The effect restarts when either changes, and
    // AutoUpdateScheduleAction then reschedules or cancels the "auto_app_update" work with the
    // current interval.
    if (checkUpdates != null && autoUpdateAppHours != null) {
        LaunchedEffect(checkUpdates.value, autoUpdateAppHours.value) {
            AutoUpdateScheduleAction(context, checkUpdates, autoUpdateAppHours).invoke()
        }
    }
    loadedState(settingsRepository.autoRepairPhotoPathFlow)?.let { repair ->
        LaunchedEffect(repair.value) { runAutoRepair(repair, authRepository, repairPhotosUseCase) }
    }
    loadedState(settingsRepository.clearPrevPeriodDataFlow)?.let { clearPrev ->
        LaunchedEffect(clearPrev.value) { mainMenuClearPrevPeriodEffect(clearPrev, authRepository, clearPrevPeriodUseCase) }
    }
    // Until the interval setting loads, a local state of 24 stands in for it on the install paths.
    val intervalHours = autoUpdateAppHours ?: remember { mutableStateOf(24) }

    // Проверка обновления один раз за запуск приложения, при первом открытии меню.
    LaunchedEffect(Unit) {
        // updateCheckedThisStart is a top-level variable, so it outlives this composition: leaving
        // and reopening the menu does not check again. A failure to read the setting counts as
        // false, so no check runs.
        if (!updateCheckedThisStart && runCatching { settingsRepository.checkUpdatesFlow.first() }.getOrDefault(false)) {
            updateCheckedThisStart = true
            // The flag is raised before the check starts so the progress row appears at once. The
            // returned block is run with this effect's scope as its receiver.
            updateChecking.value = true
            checkUpdateBlock(appUpdateUseCase, updateChecking, updateDialogMessage, updateDialogVisible, foundVersion, settingsRepository, downloadNeeded)(this)
        }
    }
    // Предложение восстановиться из резерва на сервере, если на устройстве нет данных.
    LaunchedEffect(userCode) {
        // runCatching absorbs any failure from the settings, DAO or server calls; the prompt then
        // simply does not appear.
        runCatching {
            if (userCode.isNotBlank() && !settingsRepository.restorePromptDismissedFlow.first() &&
                pokazDao.getLatestPeriodTimestamp(userCode) == null
            ) {
                val status = syncRepository.reserveDbStatus()
                // The prompt opens only for a successful status that reports an existing reserve.
                // The reserve's datetime string is kept for the dialog text.
                if (status is ResultWrapper.Success && status.data.exists) {
                    backupDate.value = status.data.datetime
                    restorePromptVisible.value = true
                }
            }
        }
    }

    val workManager = remember(context) { WorkManager.getInstance(context) }
    // Only the first WorkInfo of each unique work is used. The initial empty list means no status
    // card until WorkManager reports.
    val updateInfos = remember(workManager) { workManager.getWorkInfosForUniqueWorkFlow("auto_app_update") }
        .collectAsState(initial = emptyList())
    val syncInfos = remember(workManager) { workManager.getWorkInfosForUniqueWorkFlow("auto_sync_data") }
        .collectAsState(initial = emptyList())
    // A null status means no work is recorded under that name, so no card or banner is drawn for
    // it.
    val appUpdateStatus = updateInfos.value.firstOrNull()?.let { appUpdateStatusOf(it) }
    val syncStatus = syncInfos.value.firstOrNull()?.let { syncStatusOf(it) }

    // Index 0 opens the privacy dialog, 1 runs the update check through MainMenuLaunchAction, and
    // any other index opens ABOUT. The lambda is rebuilt only when onNavigate changes; the states
    // it captures are remembered and keep their identity.
    val onTopBarSelect: (Int) -> Unit = remember(onNavigate) {
        { i ->
            when (i) {
                0 -> privacyDialogOpen.value = true
                1 -> MainMenuLaunchAction(scope, menuExpanded, updateChecking, appUpdateUseCase, updateDialogMessage, updateDialogVisible, foundVersion, settingsRepository, downloadNeeded).invoke()
                else -> onNavigate(Routes.ABOUT)
            }
        }
    }
    // The top bar object is remembered and called as topBar() inside the Scaffold, so it is
    // rebuilt only when one of the keys changes.
    val topBar = remember(appUpdateUseCase, settingsRepository, onTopBarSelect, onDismiss) {
        MainMenuTopBarContent(
            drawerOpen, menuExpanded, scope, appUpdateUseCase, settingsRepository, onTopBarSelect, onDismiss,
            languageDialogOpen, logoutDialogOpen, updateChecking, updateDialogMessage, updateDialogVisible,
            foundVersion, downloadNeeded, feedbackDialogOpen, shareDialogOpen,
        )
    }

    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // The first effect opens or closes the drawer when the flag changes. The second copies the
    // drawer's settled value back, so a swipe by the user also updates drawerOpen.
    LaunchedEffect(drawerOpen.value) { if (drawerOpen.value) drawerState.open() else drawerState.close() }
    LaunchedEffect(drawerState.currentValue) { drawerOpen.value = drawerState.currentValue == DrawerValue.Open }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(userName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    Text(userCode, style = MaterialTheme.typography.bodySmall)
                }
                HorizontalDivider()
                // Every drawer action closes the drawer first and then starts its own work or
                // opens its dialog.
                DrawerAction("Принять фото", Icons.Filled.Download) { drawerOpen.value = false; onApply() }
                DrawerAction("Сверить фото", Icons.Filled.ImageSearch) { drawerOpen.value = false; repairDialogOpen.value = true }
                DrawerAction("Сжать фото периода", Icons.Filled.Compress) { drawerOpen.value = false; compressDialogOpen.value = true }
                DrawerAction("Очистить локальные данные", Icons.Filled.CleaningServices) { drawerOpen.value = false; cleanDialogOpen.value = true }
                DrawerAction("Выйти из учётной записи", Icons.AutoMirrored.Filled.Logout) { drawerOpen.value = false; logoutDialogOpen.value = true }
            }
        },
    ) {
        Scaffold(topBar = { topBar() }) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            ) {
                UserHeader(userName, userCode, period)
                // The checking row takes priority. After the check ends, the last message stays as
                // a line of text while the update dialog is closed.
                if (updateChecking.value) {
                    Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(8.dp))
                        Text("Проверка обновления…", style = MaterialTheme.typography.bodySmall)
                    }
                } else if (!updateDialogVisible.value) {
                    updateDialogMessage.value?.let {
                        Text(it, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }
                // Running work shows its progress. Finished work shows the «скачано» banner only
                // if it produced an APK path and that version is not the handled one.
                if (appUpdateStatus != null) {
                    if (appUpdateStatus.isActive) {
                        AppUpdateProgress(appUpdateStatus)
                    } else if (appUpdateStatus.apkPath.isNotBlank() && appUpdateStatus.version != handledVersion.value) {
                        Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text("Обновление ${appUpdateStatus.version} скачано", modifier = Modifier.weight(1f))
                            MainMenuUpdateDetailsButton(appUpdateStatus, installDialogVisible)
                        }
                    }
                }
                // The sync card is drawn only while the work is running; a finished sync leaves
                // nothing on screen.
                if (syncStatus != null && syncStatus.isActive) {
                    SyncProgress(syncStatus)
                }
                Box(modifier = Modifier.weight(1f)) {
                    // Zero content padding is passed because the surrounding Column already
                    // applies the Scaffold padding.
                    MainMenuContent(menuItems, { item -> onNavigate(item.route) }, PaddingValues(0.dp))
                }
            }
        }
    }

    // ─── Диалоги верхней панели ───
    if (logoutDialogOpen.value) {
        // Confirming closes the dialog before calling onLogout, so the dialog does not stay open
        // while logout runs.
        AlertDialog(
            onDismissRequest = { logoutDialogOpen.value = false },
            title = mainMenuLambda1,
            text = mainMenuLambda2,
            confirmButton = { TextButton(onClick = { logoutDialogOpen.value = false; onLogout() }, content = mainMenuLambda3) },
            dismissButton = { TextButton(onClick = { logoutDialogOpen.value = false }, content = mainMenuLambda4) },
        )
    }
    if (languageDialogOpen.value) {
        // The flow is remembered so the same flow is collected across recompositions, and the
        // value reads "auto" until it emits.
        val current = remember { settingsRepository.voiceLangFlow }.collectAsState(initial = "auto")
        AlertDialog(
            onDismissRequest = { languageDialogOpen.value = false },
            title = mainMenuLambda5,
            text = {
                Column {
                    voiceLanguages.forEach { (tag, label) ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { scope.launch { settingsRepository.setVoiceLang(tag) } },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Both the row and the radio button save the tag at once. The
                            // selection follows the stored value, so it moves only after the write
                            // comes back through the flow; the dialog closes only through its
                            // button.
                            RadioButton(selected = current.value == tag, onClick = { scope.launch { settingsRepository.setVoiceLang(tag) } })
                            Text(label)
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { languageDialogOpen.value = false }, content = mainMenuLambda6) },
        )
    }
    if (privacyDialogOpen.value) {
        AlertDialog(
            onDismissRequest = { privacyDialogOpen.value = false },
            title = mainMenuLambda7,
            text = mainMenuLambda8,
            confirmButton = { TextButton(onClick = { privacyDialogOpen.value = false }, content = mainMenuLambda9) },
        )
    }
    if (feedbackDialogOpen.value) {
        AlertDialog(
            onDismissRequest = { feedbackDialogOpen.value = false },
            title = mainMenuLambda10,
            text = mainMenuLambda11,
            confirmButton = {
                TextButton(onClick = { feedbackDialogOpen.value = false; onNavigate(Routes.MESSAGING) }, content = mainMenuLambda12)
            },
            dismissButton = { TextButton(onClick = { feedbackDialogOpen.value = false }, content = mainMenuLambda4) },
        )
    }
    if (shareDialogOpen.value) {
        // The flag is cleared first, which drops this effect on the next recomposition. shareApp
        // is a plain call with no suspension before it, so it still runs once.
        LaunchedEffect(Unit) {
            shareDialogOpen.value = false
            shareApp(context, appUpdateUseCase.currentVersionName())
        }
    }

    // ─── Обновление приложения ───
    if (updateDialogVisible.value) {
        // With a found version, the dialog offers installation of the use case's APK file plus a
        // dismiss button. Without one, it shows only a close button.
        val readyStatus = foundVersion.value?.let { readyStatus(it, appUpdateUseCase.getApkFile()) }
        AlertDialog(
            onDismissRequest = { updateDialogVisible.value = false },
            title = mainMenuLambda13,
            text = { Text(updateDialogMessage.value ?: "") },
            confirmButton = {
                if (readyStatus != null) {
                    MainMenuLaunchButton(appUpdateUseCase, readyStatus, scope, settingsRepository, context, intervalHours, installError, showInstallError, handledVersion)
                } else {
                    TextButton(onClick = { updateDialogVisible.value = false }, content = mainMenuLambda14)
                }
            },
            dismissButton = if (readyStatus != null) {
                { TextButton(onClick = { updateDialogVisible.value = false }, content = mainMenuLambda17) }
            } else null,
        )
    }
    if (downloadNeeded.value) {
        AlertDialog(
            onDismissRequest = { downloadNeeded.value = false },
            title = mainMenuLambda15,
            text = { Text("Версия ${foundVersion.value ?: ""}. Перед установкой будет сделана резервная копия данных.") },
            confirmButton = {
                val onDownload = remember(appUpdateUseCase) {
                    // The download action is remembered per use case and gets the states it sets:
                    // offer closed, downloading flag, progress, result message and result dialog.
                    MainMenuActions(scope, downloadNeeded, isDownloading, downloadProgress, appUpdateUseCase, statusMessage, showResult)
                }
                TextButton(onClick = { onDownload.invoke() }, content = mainMenuLambda16)
            },
            dismissButton = { TextButton(onClick = { downloadNeeded.value = false }, content = mainMenuLambda17) },
        )
    }
    if (isDownloading.value) {
        // Dismissal is ignored and there are no buttons, so this dialog stays until the download
        // clears isDownloading.
        AlertDialog(
            onDismissRequest = {},
            title = mainMenuLambda18,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    LinearProgressIndicator(progress = { downloadProgress.value.coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
                    // The bar clamps progress to 0..1, but the text uses the raw value; 0.456
                    // shows as 45%.
                    Text("${(downloadProgress.value * 100).toInt()}%")
                }
            },
            confirmButton = {},
        )
    }
    if (showResult.value) {
        // The result message is checked as a file path. If it names an existing file, that APK
        // goes to the install dialog; otherwise the message is shown as plain text in an OK
        // dialog.
        val apk = File(statusMessage.value)
        if (apk.isFile) {
            // A missing found version becomes an empty version string in the install status.
            val status = readyStatus(foundVersion.value ?: "", apk)
            UpdateInstallDialog(status, appUpdateUseCase, scope, settingsRepository, context, intervalHours, installError, showInstallError, handledVersion) {
                showResult.value = false
            }
        } else {
            OkDialog(mainMenuLambda19, statusMessage.value) { showResult.value = false }
        }
    }
    // This dialog uses the live WorkManager status, so it also disappears if that status becomes
    // null.
    if (installDialogVisible.value && appUpdateStatus != null) {
        UpdateInstallDialog(appUpdateStatus, appUpdateUseCase, scope, settingsRepository, context, intervalHours, installError, showInstallError, handledVersion) {
            installDialogVisible.value = false
        }
    }
    if (showInstallError.value) {
        OkDialog(mainMenuLambda20, installError.value ?: "") { showInstallError.value = false }
    }

    // ─── Восстановление с сервера ───
    if (restorePromptVisible.value) {
        // Both actions are remembered per dependency, so recomposition does not create new ones
        // while the prompt is open.
        val onRestore = remember(restoreUseCase) { RestoreFromServerAction(context, restoring, restoreResult, restoreUseCase, scope) }
        val onNever = remember(settingsRepository) { SettingsResetAction(0, restorePromptVisible, scope, settingsRepository) }
        AlertDialog(
            onDismissRequest = { if (!restoring.value) restorePromptVisible.value = false },
            title = mainMenuLambda21,
            text = { SetReceivingState(restoring, backupDate) },
            confirmButton = { TextButton(onClick = { onRestore.invoke() }, enabled = !restoring.value, content = mainMenuLambda22) },
            dismissButton = { TextButton(onClick = { onNever.invoke() }, enabled = !restoring.value, content = mainMenuLambda23) },
        )
    }
    // The prompt closes once a restore has finished and left its result.
    LaunchedEffect(restoring.value) { if (restoreResult.value != null) resetWhenInactive(restorePromptVisible, restoring.value) }
    // The result dialog is independent of the prompt and closes by clearing the result.
    restoreResult.value?.let { result -> OkDialog(mainMenuLambda21, result.toString()) { restoreResult.value = null } }

    // ─── Сжатие фото периода ───
    if (compressDialogOpen.value) {
        // The compress action gets the dialog flag and every progress and result state it will
        // write.
        val onCompress = remember(compressUseCase) {
            MainMenuLaunchAction(scope, compressDialogOpen, isCompressing, progressDone, progressTotal, currentFile, compressUseCase, compressResult, compressError)
        }
        AlertDialog(
            onDismissRequest = { compressDialogOpen.value = false },
            title = mainMenuLambda24,
            text = mainMenuLambda27,
            confirmButton = { TextButton(onClick = { onCompress.invoke() }, content = mainMenuLambda28) },
            dismissButton = { TextButton(onClick = { compressDialogOpen.value = false }, content = mainMenuLambda4) },
        )
    }
    if (isCompressing.value) {
        // This dialog cannot be dismissed and has no buttons; it closes only when the action sets
        // isCompressing to false.
        AlertDialog(
            onDismissRequest = {},
            title = mainMenuLambda29,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    val total = progressTotal.value
                    // Before the first progress report, total is 0, so an indeterminate bar is
                    // drawn instead of dividing by zero. With 3 done of 12, the bar is at 0.25.
                    if (total > 0) {
                        LinearProgressIndicator(progress = { progressDone.value.toFloat() / total }, modifier = Modifier.fillMaxWidth())
                    } else {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                    // The counter reads «0 из 0» until the first progress report arrives.
                    Text("${progressDone.value} из $total")
                    Text(currentFile.value, style = MaterialTheme.typography.bodySmall)
                }
            },
            confirmButton = {},
        )
    } else if (compressResult.value.isNotEmpty()) {
        // The result is shown only after compression has ended, because the action clears
        // isCompressing before writing the text. An empty text means there is no result to show.
        AlertDialog(
            onDismissRequest = { compressResult.value = "" },
            title = mainMenuLambda30,
            text = {
                Text(compressResult.value, color = if (compressError.value) MaterialTheme.colorScheme.error else Color.Unspecified)
            },
            confirmButton = { TextButton(onClick = { compressResult.value = "" }, content = mainMenuLambda14) },
        )
    }

    // ─── Сверка фото, очистка данных ───
    if (repairDialogOpen.value) {
        // The repair action is remembered per onSelect, and the dialog and result states are
        // passed to it.
        val onRepair = remember(onSelect) { SettingsResetAction(1, repairDialogOpen, onSelect, repairResult) }
        AlertDialog(
            onDismissRequest = { repairDialogOpen.value = false },
            title = mainMenuLambda31,
            text = mainMenuLambda32,
            confirmButton = { TextButton(onClick = { onRepair.invoke() }, content = mainMenuLambda33) },
            dismissButton = { TextButton(onClick = { repairDialogOpen.value = false }, content = mainMenuLambda4) },
        )
    }
    // A non-null repair result opens its own dialog with the result's toString, and closing the
    // dialog clears the result.
    repairResult.value?.let { result -> OkDialog(mainMenuLambda31, result.toString()) { repairResult.value = null } }
    if (cleanDialogOpen.value) {
        // Confirming closes the dialog before onConfirm runs the clearing.
        ConfirmDialog(
            title = "Очистка локальных данных",
            message = "Удалить с устройства все загруженные данные? Фото будут перенесены в архив.",
            onConfirm = { cleanDialogOpen.value = false; onConfirm() },
            onDismiss = { cleanDialogOpen.value = false },
            confirmText = "Очистить",
        )
    }

    // ─── «Принять фото»: ход и результат ───
    ProgressOverlay(visible = flag, message = if (index > 0) "$text ($count из $index)" else text, progress = progress.takeIf { it >= 0f }, onCancel = onOpen)
    // The progress overlay above shows "text (count из index)" when index is above 0, for example
    // 3 of 10, and passes a progress below 0 as null. This result dialog appears only once flag is
    // false and the result is non-blank; onClearInput closes it.
    if (!flag && !input.isNullOrBlank()) {
        MessageDialog(title = "Принять фото", message = input, isError = toggle, onDismiss = onClearInput)
    }
}

/**
 * A one-button dialog used for results and errors. Both dismissing and the button call onClose.
 */
@Composable
private fun OkDialog(title: @Composable () -> Unit, text: String, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        title = title,
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onClose, content = mainMenuLambda14) },
    )
}

/**
 * Drawer entries are actions, not destinations, so none of them is ever shown as selected.
 */
@Composable
private fun DrawerAction(label: String, icon: androidx.compose.ui.graphics.vector.ImageVector, onClick: () -> Unit) {
    NavigationDrawerItem(
        label = { Text(label) },
        icon = { Icon(icon, contentDescription = null) },
        selected = false,
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 12.dp),
    )
}

@Composable
private fun UserHeader(userName: String, userCode: String, period: Date) {
    // The period is formatted as a two-digit month, a dot and a four-digit year with a Russian
    // locale, and the text is remembered per period.
    val periodText = remember(period) { SimpleDateFormat("MM.yyyy", Locale("ru")).format(period) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        // A blank user name falls back to the code, so the header is never empty while a code
        // exists.
        Text(userName.ifBlank { userCode }, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text("Подразделение $userCode · период $periodText", style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Serves both a freshly downloaded APK and the banner's details button. «Позже» runs the
 * remembered setter and then closes.
 */
@Composable
private fun UpdateInstallDialog(
    status: AppUpdateStatus,
    appUpdateUseCase: AppUpdateUseCase,
    scope: CoroutineScope,
    settingsRepository: SettingsRepository,
    context: Context,
    intervalHours: State<Int>,
    installError: MutableState<String?>,
    showInstallError: MutableState<Boolean>,
    handledVersion: MutableState<String>,
    onClose: () -> Unit,
) {
    // The setter is remembered per status, so a new status gets a new setter.
    val onLater = remember(status) { AppUpdateProgressSetter(status, handledVersion, 0) }
    AlertDialog(
        onDismissRequest = onClose,
        title = mainMenuLambda13,
        text = { MainMenuUpdateDialogText(status, appUpdateUseCase) },
        confirmButton = {
            MainMenuLaunchButton(appUpdateUseCase, status, scope, settingsRepository, context, intervalHours, installError, showInstallError, handledVersion)
        },
        dismissButton = { TextButton(onClick = { onLater.invoke(); onClose() }, content = mainMenuLambda17) },
    )
}

/** Карточка раздела меню. */
@Composable
fun MenuItemCard(item: MenuItem, index: Int, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(110.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.linearGradient(item.gradientColors))
                .padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Icon(item.icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(32.dp))
            Text(item.title, color = Color.White, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** Ход фонового скачивания обновления. */
@Composable
fun AppUpdateProgress(status: AppUpdateStatus) {
    // ProgressFractionProvider's result is cast to Float inside the lambda that the card's
    // progress bar reads.
    val fraction = remember(status) { ProgressFractionProvider(status, 0) }
    StatusCard("Обновление ${status.version}: ${status.component}") { fraction.invoke() as Float }
}

/** Ход фоновой синхронизации данных. */
@Composable
fun SyncProgress(status: SyncStatus) {
    val fraction = remember(status) { ProgressFractionProvider(status, 1) }
    // The title shows the current component and the step count, for example «(2/5)».
    StatusCard("Синхронизация: ${status.component} (${status.step}/${status.total})") { fraction.invoke() as Float }
}

@Composable
private fun StatusCard(title: String, fraction: () -> Float) {
    Card(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 4.dp)) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, style = MaterialTheme.typography.bodyMedium)
            // The lambda form of progress lets the bar read the fraction itself instead of
            // receiving a fixed value.
            LinearProgressIndicator(progress = fraction, modifier = Modifier.fillMaxWidth())
        }
    }
}

/** The value of a setting once its flow has given the first one; null until then. */
@Composable
private fun <T : Any> loadedState(flow: Flow<T>): State<T>? {
    // Null as the initial value marks "not loaded yet". It cannot clash with a real value because
    // T is non-null.
    val raw = remember(flow) { flow }.collectAsState(initial = null)
    if (raw.value == null) return null
    // Once a value exists, the derived state unwraps it and is remembered per collected state. The
    // caller's effects enter composition only from that point.
    return remember(raw) { derivedStateOf { raw.value!! } }
}

private fun appUpdateStatusOf(info: WorkInfo): AppUpdateStatus {
    // Running work reports through progress, and other states through output data. Enqueued work
    // has neither, so every field falls back to an empty string or zero; a blank apkPath then
    // shows no banner.
    val data: Data = if (info.state == WorkInfo.State.RUNNING) info.progress else info.outputData
    return AppUpdateStatus(
        isActive = info.state == WorkInfo.State.RUNNING,
        component = data.getString(AppUpdateWorker.KEY_PHASE) ?: "",
        fraction = data.getFloat(AppUpdateWorker.KEY_PROGRESS, 0f),
        step = data.getInt(AppUpdateWorker.KEY_STEP, 0),
        total = data.getInt(AppUpdateWorker.KEY_TOTAL, 0),
        state = data.getString(AppUpdateWorker.KEY_STATE) ?: "",
        version = data.getString(AppUpdateWorker.KEY_VERSION) ?: "",
        apkPath = data.getString(AppUpdateWorker.KEY_APK_PATH) ?: "",
        firedAt = data.getLong(AppUpdateWorker.KEY_FIRED_AT, 0L),
    )
}

private fun syncStatusOf(info: WorkInfo): SyncStatus {
    // Sync status uses the same progress-or-output rule as the update status, with literal key
    // names that the sync work must write.
    val data: Data = if (info.state == WorkInfo.State.RUNNING) info.progress else info.outputData
    return SyncStatus(
        isActive = info.state == WorkInfo.State.RUNNING,
        component = data.getString("component") ?: "",
        fraction = data.getFloat("fraction", 0f),
        step = data.getInt("step", 0),
        total = data.getInt("total", 0),
        state = data.getString("state") ?: "",
    )
}

/** A downloaded update waiting for installation. */
private fun readyStatus(version: String, apk: File) =
    AppUpdateStatus(false, "", 1f, 2, 2, "done", version, apk.absolutePath, 0L)

/**
 * FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an Activity.
 */
private fun shareApp(context: Context, version: String) {
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, "Клиент СПРН, версия $version")
    context.startActivity(Intent.createChooser(send, "Поделиться").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

// Work that the menu's Java actions launch in their scope.

fun checkUpdateBlock(
    appUpdateUseCase: AppUpdateUseCase,
    checking: MutableState<Boolean>,
    dialogMessage: MutableState<String?>,
    dialogVisible: MutableState<Boolean>,
    foundVersion: MutableState<String?>,
    settingsRepository: SettingsRepository,
    downloadNeeded: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    checkUpdateOnLaunch(
        appUpdateUseCase,
        { checking.value = it },
        { dialogMessage.value = it },
        { dialogVisible.value = it },
        { foundVersion.value = it },
        settingsRepository,
        { downloadNeeded.value = it },
    )
}

/**
 * The returned block runs the download and writes progress, the downloading flag, the result
 * message and the result flag into the given states.
 */
fun downloadUpdateBlock(
    appUpdateUseCase: AppUpdateUseCase,
    downloadProgress: MutableState<Float>,
    isDownloading: MutableState<Boolean>,
    statusMessage: MutableState<String>,
    showResult: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    runAppUpdateDownload(appUpdateUseCase, downloadProgress, isDownloading, statusMessage, showResult)
}

/**
 * The repository is cast to SettingsRepositoryImpl, so this block throws ClassCastException if any
 * other implementation is injected.
 */
fun resetUpdateVersionBlock(
    settingsRepository: SettingsRepository,
    context: Context,
    intervalHours: State<Int>,
): suspend CoroutineScope.() -> Unit = {
    resetAppUpdateVersion(settingsRepository as SettingsRepositoryImpl, context, intervalHours)
}

/**
 * A new CompressPhotosAction is built on each run and clears the compressing flag on both success
 * and failure.
 */
fun compressPhotosBlock(
    compressUseCase: CompressPeriodPhotosUseCase,
    progressDone: MutableState<Int>,
    progressTotal: MutableState<Int>,
    currentFile: MutableState<String>,
    isCompressing: MutableState<Boolean>,
    resultText: MutableState<String>,
    isError: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    CompressPhotosAction(compressUseCase, progressDone, progressTotal, currentFile, isCompressing, resultText, isError).invoke()
}

/** Restores the server's reserve; on success the app restarts on the restored database. */
fun restoreFromServerBlock(
    restoreUseCase: RestoreFromServerUseCase,
    context: Context,
    restoring: MutableState<Boolean>,
    result: MutableState<Any?>,
): suspend CoroutineScope.() -> Unit = {
    when (val outcome = restoreUseCase.execute()) {
        is RestoreFromServerUseCase.Outcome.Success -> {
            // The result text is written before the restart call. The failure branch writes only
            // the message, and both paths then clear restoring, which lets the prompt close.
            result.value = "Восстановлено, фото: ${outcome.details}"
            AppRestart.restart(context)
        }
        is RestoreFromServerUseCase.Outcome.Failure -> result.value = outcome.message
    }
    restoring.value = false
}

/**
 * Records the dismissal that the restore check reads, so the prompt is not offered again.
 */
fun dismissRestorePromptBlock(settingsRepository: SettingsRepository): suspend CoroutineScope.() -> Unit = {
    settingsRepository.setRestorePromptDismissed()
}
