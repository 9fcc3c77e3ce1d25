/*
 * Shows the card of one meter, loaded by wcode from PokazDao, and holds the photo pieces that both
 * meter cards use. PhotoCardBody draws the photo header and then either the image with a reset
 * button or a download button, followed by an optional status line. ResetPhotoDialog asks for
 * confirmation before a reset. PhotoImage decodes the file and applies the zoom, rotation and
 * horizontal pan kept in float states, which the gesture code updates. PhotoViewer shows the same
 * image full screen in a Dialog. Each card owns its own transform states and passes them down, so
 * the inline image and the viewer stay in step.
 */
package com.alnotec.mobile.ui.screens.cards

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.data.mapper.toPokaz
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.repository.PhotoRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.koinInject

/**
 * These lambdas are private to this file, so each card file declares its own copy.
 */
private val backIconLambda: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }

private val deleteIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.Delete, "Удалить фото") }

// Content of the reset TextButton
private val resetTextLambda: @Composable RowScope.() -> Unit = { Text("Сбросить", fontSize = 12.sp) }

/**
 * Meter card: the meter, its photo (shown, downloaded from the server or reset), integration,
 * readings and verification. The top-bar photo button opens the photo full screen.
 */
@Composable
fun CardWcountScreen(wcode: Int, onBack: () -> Unit) {
    val pokazDao = koinInject<PokazDao>()
    val photoRepository = koinInject<PhotoRepository>()
    val scope = rememberCoroutineScope()
    val pokazState = remember { mutableStateOf<Pokaz?>(null) }
    val showPhoto = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }
    val resetDialog = remember { mutableStateOf(false) }
    val zoom = remember { mutableFloatStateOf(1f) }
    // CardWcountScreenContent takes the states in the order zoom, pan, rotation, while PhotoViewer
    // takes zoom, rotation, pan. Each call must follow its own signature's order.
    val pan = remember { mutableFloatStateOf(0f) }
    val rotation = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(wcode) { pokazState.value = pokazDao.getById(wcode)?.toPokaz() }
    // CardWcountTopBar(...) builds a value that is invoked immediately with (). The top bar
    // receives the states, so its photo button can raise showPhoto.
    Scaffold(topBar = { CardWcountTopBar(wcode, onBack, pokazState, showPhoto)() }) { padding ->
        CardWcountScreenContent(padding, pokazState, scope, photoRepository, wcode, pokazDao, zoom, pan, rotation, loading, resetDialog)
    }
    if (showPhoto.value) {
        // The gesture block runs with PointerInputScope as its receiver, which is why this is
        // passed to detect.
        PhotoViewer(pokazState.value?.photoPath, zoom, rotation, pan, { PhotoTransformGestures(zoom, rotation, pan).detect(this) }) {
            showPhoto.value = false
        }
    }
}

/**
 * Wraps the title in a class with an operator invoke, so CardWcountTitle(wcode)() renders the same
 * text a composable function would.
 */
internal class CardWcountTitle(private val wcode: Int) {
    @Composable
    operator fun invoke() {
        Text("Прибор учёта $wcode", fontWeight = FontWeight.Bold)
    }
}

/**
 * Photo section of the meter card. With a local photo it shows it and offers a reset (the file is
 * deleted so it can be taken or downloaded again); without one it downloads it from the server.
 */
@Composable
internal fun CardWcountCardBody(
    pokazId: Int,
    zoom: MutableFloatState,
    pan: MutableFloatState,
    rotation: MutableFloatState,
    loading: MutableState<Boolean>,
    resetDialog: MutableState<Boolean>,
    pokazState: MutableState<Pokaz?>,
    pokazDao: PokazDao,
    pokaz: Pokaz,
    photoRepository: PhotoRepository,
    scope: CoroutineScope,
) {
    // Local to this section. The download action writes progress or result messages into it, and
    // PhotoCardBody shows them.
    val status = remember { mutableStateOf<String?>(null) }
    // As in the industrial card, the image is shown only when hasPhoto is true. Otherwise the
    // section offers a download.
    PhotoCardBody(
        photoPath = pokaz.photoPath.takeIf { pokaz.hasPhoto },
        zoom = zoom,
        rotation = rotation,
        pan = pan,
        gestures = { PhotoTransformGestures(zoom, rotation, pan).detect(this) },
        loading = loading,
        status = status,
        onDownload = CardCountCheckAction(scope, loading, status, photoRepository, pokaz, pokazId, pokazDao, pokazState, zoom, rotation, pan, 1),
        onReset = { resetDialog.value = true },
        downloadLabel = { CardWcountButtonContent(loading).run { Content() } },
    )
    // The dialog is visible while the flag is true. Cancelling or dismissing clears the flag, and
    // confirming runs CardWcountLaunchAction with the same flag.
    if (resetDialog.value) {
        ResetPhotoDialog(resetDialog, CardWcountLaunchAction(scope, resetDialog, pokazDao, pokazId, pokazState, photoRepository))
    }
}

/** The photo card shared by the meter and the industrial meter cards. */
@Composable
internal fun PhotoCardBody(
    photoPath: String?,
    zoom: MutableFloatState,
    rotation: MutableFloatState,
    pan: MutableFloatState,
    gestures: suspend PointerInputScope.() -> Unit,
    loading: MutableState<Boolean>,
    status: MutableState<String?>,
    onDownload: () -> Unit,
    onReset: () -> Unit,
    downloadLabel: @Composable RowScope.() -> Unit,
) {
    // The same layout serves both cards. Callers supply the path, the states and the actions, and
    // pass a null path to mean there is no photo.
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Photo, null, Modifier.size(20.dp), tint = Color(0xFF1565C0))
            Spacer(Modifier.width(8.dp))
            Text("Фото", color = Color(0xFF1565C0), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.weight(1f))
            // The reset button exists only when a photo is present, so there is never a reset
            // offered for a missing file.
            if (photoPath != null) TextButton(onClick = onReset, content = resetTextLambda)
        }
        Spacer(Modifier.height(10.dp))
        // Exactly one of the two appears: the image when a path is given, otherwise the download
        // button.
        if (photoPath != null) {
            PhotoImage(photoPath, zoom, rotation, pan, gestures, Modifier.fillMaxWidth().height(220.dp))
        } else {
            // The button is disabled while loading is true, so taps cannot start a second download
            // while one is marked as running.
            Button(onClick = onDownload, enabled = !loading.value, modifier = Modifier.fillMaxWidth(), content = downloadLabel)
        }
        // The status line appears under either branch whenever a message is set.
        status.value?.let { Text(it, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
    }
}

@Composable
internal fun ResetPhotoDialog(visible: MutableState<Boolean>, onConfirm: () -> Unit) {
    // Dismissing and Cancel both clear visible, but the confirm button only calls onConfirm.
    // Closing the dialog after a confirm is therefore left to onConfirm.
    AlertDialog(
        onDismissRequest = { visible.value = false },
        icon = deleteIconLambda,
        title = { Text("Сбросить фото?") },
        text = { Text("Локальный файл фото будет удалён.") },
        confirmButton = { TextButton(onClick = onConfirm, content = resetTextLambda) },
        dismissButton = { TextButton(onClick = { visible.value = false }) { Text("Отмена") } },
    )
}

/** A photo file drawn with the zoom, rotation and horizontal shift the gestures set. */
@Composable
internal fun PhotoImage(
    path: String,
    zoom: MutableFloatState,
    rotation: MutableFloatState,
    pan: MutableFloatState,
    gestures: suspend PointerInputScope.() -> Unit,
    modifier: Modifier,
) {
    // The file is decoded once per path and again only when the path changes. A file that is
    // missing or cannot be decoded gives null, which leads to the "not found" text below.
    val bitmap = remember(path) { BitmapFactory.decodeFile(path)?.asImageBitmap() }
    // The gesture handler is keyed on the path, so it restarts when a different photo is shown.
    Box(modifier.pointerInput(path) { gestures() }, contentAlignment = Alignment.Center) {
        if (bitmap != null) {
            Image(
                bitmap = bitmap,
                contentDescription = "Фото прибора",
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    // The states are read inside the graphicsLayer block, so a gesture update
                    // redraws the layer without recomposing. For example, zoom 1.5 scales both
                    // axes by 1.5, while pan moves the image only along X.
                    scaleX = zoom.floatValue
                    scaleY = zoom.floatValue
                    rotationZ = rotation.floatValue
                    translationX = pan.floatValue
                },
            )
        } else {
            Text("Файл фото не найден", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** Full-screen photo with the same gestures, closed by the back arrow. */
@Composable
internal fun PhotoViewer(
    path: String?,
    zoom: MutableFloatState,
    rotation: MutableFloatState,
    pan: MutableFloatState,
    gestures: suspend PointerInputScope.() -> Unit,
    onClose: () -> Unit,
) {
    // Both a system dismissal (back or a tap outside) and the arrow button call onClose.
    Dialog(onDismissRequest = onClose) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // With a null path, only the black background and the back button are drawn.
            if (path != null) PhotoImage(path, zoom, rotation, pan, gestures, Modifier.fillMaxSize())
            IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopStart)) {
                // The translucent white backing keeps the dark arrow visible against the black
                // screen or a dark photo.
                Box(Modifier.background(Color.White.copy(alpha = 0.7f))) { backIconLambda() }
            }
        }
    }
}
