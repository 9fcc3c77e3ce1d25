/*
 * Shows the card of one industrial meter, loaded by wcode from PromDao. The screen creates
 * remembered states for the photo viewer flag, loading, the reset dialog and the zoom, rotation
 * and pan of the photo. It shares these states between the card content and the full-screen
 * viewer, so both show the same transform. PromDownloadCardContent puts the Prom photo into the
 * shared photo card, with download and reset actions wired to it. reloadProm deletes the local
 * file, rewrites the stored paths, reloads the row and restores the default transform.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.data.mapper.toProm
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.repository.PhotoRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.koinInject

private val backIconLambda: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }

private val deleteIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.Delete, "Удалить фото") }

// Content of the reset TextButton
private val resetTextLambda: @Composable RowScope.() -> Unit = { Text("Сбросить", fontSize = 12.sp) }

/**
 * Industrial meter card: subscriber, meter, readings and the meter photo, which can be shown full
 * screen, downloaded from the server or reset.
 */
@Composable
fun CardPromWcountScreen(wcode: Int, onBack: () -> Unit) {
    val promDao = koinInject<PromDao>()
    val photoRepository = koinInject<PhotoRepository>()
    val scope = rememberCoroutineScope()
    val promState = remember { mutableStateOf<Prom?>(null) }
    val showPhoto = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }
    val resetDialog = remember { mutableStateOf(false) }
    // Zoom 1, rotation 0 and pan 0 are the untransformed view. reloadProm puts back exactly these
    // values.
    val zoom = remember { mutableFloatStateOf(1f) }
    val rotation = remember { mutableFloatStateOf(0f) }
    val pan = remember { mutableFloatStateOf(0f) }
    // Keyed on wcode. If no row exists for the code, the state stays null.
    LaunchedEffect(wcode) { promState.value = promDao.getById(wcode)?.toProm() }
    Scaffold(topBar = { CardPromWcountTopBarContent(wcode, onBack, promState, showPhoto) }) { padding ->
        PromWcountContent(padding, promState, scope, photoRepository, wcode, promDao, zoom, rotation, pan, loading, resetDialog)
    }
    // The viewer is drawn over the Scaffold while the flag is true. Its close callback clears the
    // flag, and the transform states keep their values for the next opening.
    if (showPhoto.value) {
        // photoPath may be null. The viewer then shows only a black screen and its back button.
        PhotoViewer(promState.value?.photoPath, zoom, rotation, pan, { detectZoomPanRotation(zoom, rotation, pan) }) {
            showPhoto.value = false
        }
    }
}

@Composable
internal fun CardPromWcountTitle(wcode: Int) {
    Text("Прибор учёта $wcode", fontWeight = FontWeight.Bold)
}

@Composable
internal fun BackIcon() = backIconLambda()

@Composable
internal fun PhotoIcon() = Icon(Icons.Filled.Photo, contentDescription = "Фото")

/**
 * Returns a callback that only raises the flag, which makes the screen show the full-screen
 * viewer.
 */
internal fun photoClick(photoState: MutableState<Boolean>): () -> Unit = { photoState.value = true }

/** Zoom multiplies, rotation adds, and only the horizontal part of the pan is kept. */
internal fun gestureHandler(
    zoomState: MutableFloatState,
    rotationState: MutableFloatState,
    panState: MutableFloatState,
): (Offset, Offset, Float, Float) -> Unit = { _, pan, zoom, rotation ->
    zoomState.floatValue *= zoom
    rotationState.floatValue += rotation
    panState.floatValue += pan.x
}

/**
 * Photo section of the industrial meter card: the local photo with a reset, or a download from
 * the server when there is none.
 */
@Composable
internal fun PromDownloadCardContent(
    index: Int,
    stepOneProgressState: MutableFloatState,
    stepTwoProgressState: MutableFloatState,
    stepThreeProgressState: MutableFloatState,
    downloadedState: MutableState<Boolean>,
    uploadedState: MutableState<Boolean>,
    statusTextState: MutableState<Prom?>,
    promDao: PromDao,
    prom: Prom,
    photoRepository: PhotoRepository,
    scope: CoroutineScope,
) {
    // The status text belongs to this section alone and survives recomposition, but not leaving
    // the screen.
    val status = remember { mutableStateOf<String?>(null) }
    // The path is passed only when hasPhoto is true. A Prom that has a path but hasPhoto false
    // therefore shows the download button instead of the image. The three float states fill the
    // zoom, rotation and pan slots in that order.
    PhotoCardBody(
        photoPath = prom.photoPath.takeIf { prom.hasPhoto },
        zoom = stepOneProgressState,
        rotation = stepTwoProgressState,
        pan = stepThreeProgressState,
        gestures = { detectZoomPanRotation(stepOneProgressState, stepTwoProgressState, stepThreeProgressState) },
        loading = downloadedState,
        status = status,
        onDownload = CardCountCheckAction(scope, downloadedState, status, photoRepository, prom, index, promDao, statusTextState,
            stepOneProgressState, stepTwoProgressState, stepThreeProgressState, 0),
        onReset = { uploadedState.value = true },
        downloadLabel = { DownloadButtonLabel(downloadedState) },
    )
    // uploadedState serves here as the reset dialog's visibility flag; onReset above is what sets
    // it to true.
    if (uploadedState.value) {
        ResetPhotoDialog(
            uploadedState,
            CardPromWcountLaunchAction(scope, uploadedState, promDao, index, statusTextState, photoRepository,
                stepOneProgressState, stepTwoProgressState, stepThreeProgressState),
        )
    }
}

/**
 * Deletes the local photo file of the meter, clears its local path (the server path stays, so
 * the photo can be downloaded again), reloads the meter and resets the view transform.
 */
internal suspend fun reloadProm(
    promDao: PromDao,
    wcode: Int,
    promState: MutableState<Prom?>,
    photoRepository: PhotoRepository,
    zoom: MutableFloatState,
    rotation: MutableFloatState,
    pan: MutableFloatState,
) {
    // The current value is captured first, because the state is replaced further down and the old
    // local and remote paths are still needed.
    val current = promState.value
    // Only an existing file is deleted. A missing local path or a missing file skips this step.
    current?.localFilePhoto?.let { path -> File(path).takeIf { it.exists() }?.delete() }
    // Passes an empty string as the local path and the current remote path, or an empty string
    // when the meter or its remote path is null.
    promDao.updateNameAndAddress(wcode, "", current?.remoteFilePhoto ?: "")
    // Reads the row back from the DAO, so the card shows what is stored and not a value patched in
    // memory.
    promState.value = promDao.getById(wcode)?.toProm()
    // Restores the default transform, so a photo loaded later does not open zoomed, rotated or
    // shifted.
    zoom.floatValue = 1f
    rotation.floatValue = 0f
    pan.floatValue = 0f
}
