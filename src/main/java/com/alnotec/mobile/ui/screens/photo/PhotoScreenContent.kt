/*
 * Lays out the photo screen entirely from state owned by its caller: every value shown comes in as
 * a parameter and every change goes out through a setter or launcher, so the screen keeps no state
 * of its own. The reason is held as an index into reasons, where -1 means no reason. The camera
 * button checks the camera permission at tap time. With permission, it creates a file and URI and
 * launches the picture launcher; without it, it only launches the permission request. The photo
 * line and the refusal dialog react to photoUri, photoFile and showNoPhotoDialog, which the
 * launchers' callbacks set.
 */
package com.alnotec.mobile.ui.screens.photo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.alnotec.mobile.domain.model.Reason
import java.io.File

/**
 * Body of the photo screen: the no-reading reason, the button that opens the system camera (after
 * the camera permission), the photo taken and the dialog shown when the camera is refused.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PhotoScreenContent(
    context: Context,
    wcode: Int,
    model: PhotoViewModel,
    takePictureLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    reasonMenuExpanded: MutableState<Boolean>,
    reasons: List<Reason>,
    selectedReason: Int,
    setSelectedReason: (Int) -> Unit,
    showNoPhotoDialog: Boolean?,
    setShowNoPhoto: (Boolean?) -> Unit,
    photoFile: File?,
    setPhotoFile: (File?) -> Unit,
    photoUri: Uri?,
    setPhotoUri: (Uri?) -> Unit,
    innerPadding: PaddingValues,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ExposedDropdownMenuBox(
            expanded = reasonMenuExpanded.value,
            onExpandedChange = { reasonMenuExpanded.value = it },
        ) {
            // The text comes from the index, and getOrNull turns -1 or any out-of-range index into
            // "Без причины" instead of throwing. For example, selectedReason = -1 or
            // selectedReason = reasons.size both show the fallback.
            OutlinedTextField(
                value = reasons.getOrNull(selectedReason)?.name ?: "Без причины",
                onValueChange = {},
                readOnly = true,
                label = { Text("Причина") },
                trailingIcon = { ReasonTrailingIcon(reasonMenuExpanded) },
                modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
            )
            ExposedDropdownMenu(expanded = reasonMenuExpanded.value, onDismissRequest = { reasonMenuExpanded.value = false }) {
                // The no-reason entry stores -1, which the text field above maps back to "Без
                // причины" through getOrNull.
                DropdownMenuItem(text = { Text("Без причины") }, onClick = { setSelectedReason(-1); reasonMenuExpanded.value = false })
                // Each entry passes its list position, not an id, so selectedReason only has
                // meaning against the same reasons list in the same order.
                reasons.forEachIndexed { index, reason ->
                    DropdownMenuItem(text = { Text(reason.name) }, onClick = { setSelectedReason(index); reasonMenuExpanded.value = false })
                }
            }
        }
        Button(
            onClick = {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // The file is recorded through setPhotoFile before the camera starts, so the
                    // file is known while the camera activity is open.
                    createPhotoFile(context, wcode, model) { file, uri ->
                        setPhotoFile(file)
                        // Clearing photoUri before launching hides the "Фото:" line until a
                        // non-null URI is set again, so a name from an earlier shot is not shown
                        // during a new one.
                        setPhotoUri(null)
                        takePictureLauncher.launch(uri)
                    }
                } else {
                    // This branch only asks for the permission. Whatever follows the user's answer
                    // is decided by permissionLauncher's callback, which the caller creates.
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Icon(Icons.Filled.CameraAlt, contentDescription = null)
            Text("Сфотографировать", modifier = Modifier.padding(start = 8.dp))
        }
        // Both values must be set; a file chosen before launch, with photoUri still null, does not
        // count as a photo taken.
        if (photoUri != null && photoFile != null) {
            Text("Фото: ${photoFile.name}")
        }
    }
    // The flag is nullable, and only true shows the dialog; null and false both hide it. Both the
    // dismiss action and "ОК" write false.
    if (showNoPhotoDialog == true) {
        AlertDialog(
            onDismissRequest = { setShowNoPhoto(false) },
            title = { Text("Нет доступа к камере") },
            text = { Text("Разрешите приложению доступ к камере, чтобы сфотографировать счётчик.") },
            confirmButton = { TextButton(onClick = { setShowNoPhoto(false) }) { Text("ОК") } },
        )
    }
}
