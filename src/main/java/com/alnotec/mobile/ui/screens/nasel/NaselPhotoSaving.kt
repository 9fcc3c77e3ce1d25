/*
 * Saves the captured photo's path for the current meter code through the view model, then shows a
 * success snackbar for two seconds.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.ui.components.SnackbarType
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun savePhoto(
    viewModel: NaselViewModel,
    photoFile: File,
    wcodeState: MutableIntState,
    messageState: MutableState<String>,
    snackbarTypeState: MutableState<SnackbarType>,
    showSnackbarState: MutableState<Boolean>
) {
    val wcode = wcodeState.intValue
    val path = photoFile.absolutePath
    // The save runs in the view model's scope, so cancelling the caller does not stop it, and the
    // snackbar appears without waiting for it.
    viewModel.viewModelScope.launch {
        viewModel.savePhotoPath(wcode, path)
    }
    messageState.value = "Фото сохранено"
    snackbarTypeState.value = SnackbarType.SUCCESS
    showSnackbarState.value = true
    delay(2000)
    showSnackbarState.value = false
}
