/*
 * Shows a screen for taking one photo with the system camera and saving it through PhotoViewModel,
 * with an optional reason picked from a list the view model loads. Tapping through starts the
 * camera-permission launcher, whose handler gets the picture launcher and setters for the dialog
 * flag and photo file. PhotoCameraResultHandler then gets the remembered state holders themselves,
 * so when the camera returns it reads the file and reason current at that moment. saveTakenPhoto
 * does the save, clears the reason and passes the saved path to onPhotoSaved.
 */
package com.alnotec.mobile.ui.screens.photo

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.FileProvider
import com.alnotec.mobile.domain.model.Reason
import com.alnotec.mobile.ui.theme.appBarColor
import com.alnotec.mobile.util.PhotoFiles
import handlers.PhotoPermissionResultHandler
import java.io.File
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhotoScreen(
    wcode: Int,
    onPhotoSaved: (String) -> Unit,
    onBack: () -> Unit,
    model: PhotoViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The State holder is kept besides the delegated value because the camera handler must read
    // the list at result time, not the list as it was when the handler was built.
    val reasonsState = model.reasons.collectAsState()
    val reasons by reasonsState
    // Keyed on Unit, so reasons load once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        model.loadReasons()
    }

    // The holder is passed on to the camera handler while the delegate is used for reads and
    // writes here; both share one value, so a file set after the permission step is seen when the
    // camera returns.
    val photoFileState = remember { mutableStateOf<File?>(null) }
    var photoFile by photoFileState
    // Nullable, so null stays a separate state from false; PhotoScreenContent and the permission
    // handler both get a setter for it.
    var showNoPhotoDialog by remember { mutableStateOf<Boolean?>(null) }
    val photoUriState = remember { mutableStateOf<Uri?>(null) }
    var photoUri by photoUriState
    // -1 marks no reason chosen: getOrNull(-1) yields null, so savePhoto then receives a null
    // reason, and an index past the list's end does the same.
    val selectedReasonState = remember { mutableIntStateOf(-1) }
    var selectedReason by selectedReasonState

    // Kept as a MutableState rather than a plain value so the dropdown content and
    // ReasonTrailingIcon share and update one flag.
    val reasonMenuExpanded = remember { mutableStateOf(false) }

    // TakePicture writes the image into the URI it is launched with and reports only a Boolean
    // success.
    val takePictureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = PhotoCameraResultHandler(scope, photoFileState, photoUriState, model, wcode, onPhotoSaved, reasonsState, selectedReasonState),
    )

    // RequestPermission yields a Boolean telling whether the permission was granted.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = PhotoPermissionResultHandler(context, wcode, model, takePictureLauncher, { showNoPhotoDialog = it }, { photoFile = it }),
    )

    Scaffold(
        topBar = {
            TopAppBar(
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = appBarColor,
                    titleContentColor = Color.White,
                    navigationIconContentColor = Color.White
                ),
                title = {
                    Column(verticalArrangement = Arrangement.Top) {
                        Text("Фото", fontWeight = FontWeight.Bold)
                        Text(
                            text = "WC: $wcode",
                            color = Color.White.copy(alpha = 0.8f),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                },
                navigationIcon = {
                    IconButton(
                        onClick = onBack
                    )
                    {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                }
            )
        },
        content = { innerPadding ->
            PhotoScreenContent(
                context,
                wcode,
                model,
                takePictureLauncher,
                cameraPermissionLauncher,
                reasonMenuExpanded,
                reasons,
                selectedReason,
                { selectedReason = it },
                showNoPhotoDialog,
                { showNoPhotoDialog = it },
                photoFile,
                { photoFile = it },
                photoUri,
                { photoUri = it },
                innerPadding
            )
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ReasonTrailingIcon(reasonMenuExpanded: MutableState<Boolean>) {
    // The arrow follows the shared expanded flag, flipping when the menu opens or closes.
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = reasonMenuExpanded.value)
}

// Creates the photo file in the repository's directory and hands it with its content URI to the callback.
fun createPhotoFile(
    context: Context,
    wcNumber: Int,
    model: PhotoViewModel,
    callback: (File, Uri) -> Unit
) {
    val photoDir = model.photoRepository.getPhotoDirectory(false)
    val file = File(photoDir, PhotoFiles.fileName(wcNumber, null))
    // The authority must match a FileProvider declared for the app under this name, otherwise
    // getUriForFile throws; the content URI lets the camera app write the file without a raw path.
    val uri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider",
        file
    )
    // Both values are handed over, so the caller can keep the File for saving and give the URI to
    // the camera.
    callback(file, uri)
}

// After the system camera saved the photo: stamp and compress it, attach it to the meter (with the
// chosen no-reading reason, if any), then hand its path on.
internal suspend fun saveTakenPhoto(
    model: PhotoViewModel,
    wcode: Int,
    onPhotoSaved: (String) -> Unit,
    reasons: State<List<Reason>>,
    selectedReason: MutableIntState,
    photoFile: MutableState<File?>,
) {
    // With no file recorded, nothing is saved and onPhotoSaved is not called.
    val file = photoFile.value ?: return
    // With reasons [A, B] and index 1, B goes to savePhoto; with index -1 or 2, null does.
    val path = model.savePhoto(wcode, file, reasons.value.getOrNull(selectedReason.intValue))
    // Cleared after saving so the next photo does not reuse this reason.
    selectedReason.intValue = -1
    onPhotoSaved(path)
}
