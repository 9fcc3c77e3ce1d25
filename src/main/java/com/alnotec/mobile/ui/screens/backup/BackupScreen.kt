/*
 * Manages local backup archives and server restore. The screen reads three flows from
 * BackupViewModel (the archive list, a loading flag and a status message) and keeps its own UI
 * state: the archive path awaiting restore or delete confirmation, whether the server dialog is
 * open, and whether storage access is granted. Row buttons only store a path. The confirmation
 * dialogs at the end act on that path and clear it. On Android 11 and later without all-files
 * access, a banner opens the system settings page. When the user returns, access is checked again
 * and the list is reloaded. A progress overlay covers everything while loading.
 */
package com.alnotec.mobile.ui.screens.backup

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.BackupInfo
import com.alnotec.mobile.ui.components.ConfirmDialog
import com.alnotec.mobile.ui.components.HelpIconButton
import com.alnotec.mobile.ui.components.ProgressOverlay
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.androidx.compose.koinViewModel

/** Экран «Резервные копии» с одной кнопкой «Назад»; справка с него не открывается. */
@Composable
fun BackupScreen(onBack: () -> Unit) {
    // This overload has no help action, so the help button in the top bar does nothing here.
    BackupScreen(onBack = onBack, onHelp = {})
}

/**
 * Экран «Резервные копии»: архивы в Download/clientsprnarch (создать БД или полный, восстановить,
 * удалить — после подтверждения) и восстановление с сервера.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackupScreen(
    onBack: () -> Unit,
    onHelp: () -> Unit,
    viewModel: BackupViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val backups = viewModel.backups.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val status = viewModel.status.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val confirmDelete = remember { mutableStateOf<String?>(null) }
    val confirmRestore = remember { mutableStateOf<String?>(null) }
    val serverDialog = remember { mutableStateOf(false) }
    // The flag is computed once and kept across recompositions. After that it changes only in the
    // launcher callback below, so access granted by some other path is not noticed until the
    // settings round trip runs.
    val hasAllFilesAccess = remember { mutableStateOf(hasAllFilesAccess()) }
    // The callback ignores the result code and re-checks access directly. It then reloads the
    // archive list, which may have been unreadable before.
    val accessLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        hasAllFilesAccess.value = hasAllFilesAccess()
        viewModel.loadBackups()
    }

    // Runs once when the screen enters composition, to fill the list.
    LaunchedEffect(Unit) { LoadBackupsAction(viewModel)(this) }
    // Keyed on the status value, so a new status cancels any running effect and starts a fresh one
    // for that message.
    LaunchedEffect(status.value) { ShowMessageSnackbar(status, snackbarHostState, viewModel)(this) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Резервные копии", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = backIconLambda) },
                actions = {
                    IconButton(onClick = { serverDialog.value = true }, content = serverBackupIconLambda)
                    IconButton(onClick = { openArchiveFolder(context) }, content = openFolderIconLambda)
                    HelpIconButton(onClick = onHelp, tint = Color.White)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF37474F),
                    titleContentColor = Color.White,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The banner shows only without access. The "package:" URI sends the settings intent
            // to this app's own entry.
            if (!hasAllFilesAccess.value) {
                val banner = AllFilesAccessBannerContent {
                    accessLauncher.launch(
                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:${context.packageName}")),
                    )
                }
                Card(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF3E0)),
                ) { with(banner) { invoke() } }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The two create buttons share one row at equal weight. Both are disabled while
                // loading so a second operation cannot start over the first.
                Button(
                    onClick = remember(viewModel) { CreateBackupAction(viewModel) },
                    modifier = Modifier.weight(1f),
                    enabled = !isLoading.value,
                    content = storageButtonLambda,
                )
                Button(
                    onClick = remember(viewModel) { CreateFullBackupAction(viewModel) },
                    modifier = Modifier.weight(1f),
                    enabled = !isLoading.value,
                    content = archiveButtonLambda,
                )
            }
            // The empty notice is shown above the list, and the list is still composed, so its
            // trailing spacer item stays in place.
            if (backups.value.isEmpty()) {
                Text(
                    "Архивов нет",
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The file path is the item key, so two entries must never share a path.
                items(backups.value, key = { it.filePath }) { backup ->
                    BackupRow(backup, confirmRestore, confirmDelete)
                }
                item(content = spacerLambda)
            }
        }
    }

    // The dialogs are placed after the Scaffold so they draw above it. Each one is shown only
    // while its state holds a path. Dismissing sets the state back to null. Confirming passes that
    // same state holder on, with 1 for restore and 0 for delete. Only the file name after the last
    // slash is displayed.
    confirmRestore.value?.let { path ->
        ConfirmDialog(
            title = "Восстановить из архива?",
            message = "${path.substringAfterLast('/')}\n\nТекущие данные будут заменены данными архива, " +
                "приложение перезапустится.",
            onConfirm = { BackupOperation(viewModel, path, confirmRestore, 1)() },
            onDismiss = { confirmRestore.value = null },
            confirmText = "Восстановить",
        )
    }
    confirmDelete.value?.let { path ->
        ConfirmDialog(
            title = "Удалить архив?",
            message = path.substringAfterLast('/'),
            onConfirm = { BackupOperation(viewModel, path, confirmDelete, 0)() },
            onDismiss = { confirmDelete.value = null },
            confirmText = "Удалить",
        )
    }
    // The server dialog receives its own visibility state and closes itself by setting it to
    // false.
    if (serverDialog.value) {
        ServerRestoreDialog(viewModel, serverDialog)
    }
    // Placed last so the overlay covers the screen and any open dialog while an operation runs.
    ProgressOverlay(visible = isLoading.value, message = "Подождите…")
}

/** Строка архива: имя, дата и размер, кнопки «Восстановить» и «Удалить». */
@Composable
private fun BackupRow(
    backup: BackupInfo,
    confirmRestore: MutableState<String?>,
    confirmDelete: MutableState<String?>,
) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp)) {
        Row(modifier = Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
                Text(backup.fileName, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                // The timestamp uses the pattern day.month.year hour:minute in the device locale,
                // followed by the size text from the model.
                Text(
                    "${SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(backup.createdAt)} • ${backup.formattedSize}",
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Both buttons only record the path. Nothing runs until the matching confirmation
            // dialog is accepted.
            IconButton(onClick = { confirmRestore.value = backup.filePath }, content = restoreIconLambda)
            IconButton(onClick = { confirmDelete.value = backup.filePath }, content = deleteIconLambda)
        }
    }
}

/** Выбор восстановления с сервера: всё (БД + фото), только показания или только фото. */
@Composable
private fun ServerRestoreDialog(viewModel: BackupViewModel, visible: MutableState<Boolean>) {
    // The confirm slot is left empty because the three choices are buttons inside the body. The
    // full-width button passes 0 and the two outlined ones pass 2 and 1, each with the visibility
    // state. Cancel and tapping outside both just hide the dialog.
    AlertDialog(
        onDismissRequest = { visible.value = false },
        title = { Text("Восстановление с сервера", fontWeight = FontWeight.SemiBold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "«Всё» заменяет БД и фото резервом с сервера и перезапускает приложение. " +
                        "«Только показания» и «Только фото» докачивают пропавшее, ничего не удаляя.",
                    fontSize = 13.sp,
                )
                Button(
                    onClick = BackupRestoreAction(viewModel, visible, 0),
                    modifier = Modifier.fillMaxWidth(),
                    content = restoreAllButtonLambda,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(
                        onClick = BackupRestoreAction(viewModel, visible, 2),
                        modifier = Modifier.weight(1f),
                        content = onlyReadingsTextLambda,
                    )
                    OutlinedButton(
                        onClick = BackupRestoreAction(viewModel, visible, 1),
                        modifier = Modifier.weight(1f),
                        content = onlyPhotosTextLambda,
                    )
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = { visible.value = false }) { Text("Отмена") } },
    )
}

/** Android ≤10 видит общую папку и так; начиная с 11 нужен «Доступ ко всем файлам». */
private fun hasAllFilesAccess(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()

/** Открывает Download/clientsprnarch в файловом менеджере, а без него — список загрузок. */
private fun openArchiveFolder(context: android.content.Context) {
    // The document id is "primary:" plus the public Download directory and clientsprnarch, under
    // the external-storage documents provider.
    val folder = DocumentsContract.buildDocumentUri(
        "com.android.externalstorage.documents",
        "primary:${Environment.DIRECTORY_DOWNLOADS}/clientsprnarch",
    )
    val intents = listOf(
        Intent(Intent.ACTION_VIEW).setDataAndType(folder, DocumentsContract.Document.MIME_TYPE_DIR),
        Intent(DownloadManager.ACTION_VIEW_DOWNLOADS),
    )
    for (intent in intents) {
        // The intents are tried in order, stopping at the first start that does not throw.
        // runCatching absorbs the failure when no app handles an intent. NEW_TASK is added because
        // the context may not be an activity. If both fail, nothing happens.
        if (runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }.isSuccess) return
    }
}
