/*
 * Saves a photo path under the reading's meter code in the view model's scope and returns without
 * waiting for the save.
 */
package com.alnotec.mobile.ui.screens.nasel

import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.model.Pokaz
import kotlinx.coroutines.launch

internal suspend fun savePokazPhoto(
    viewModel: NaselViewModel,
    pokaz: Pokaz,
    path: String
) {
    val wcode = pokaz.wcode
    viewModel.viewModelScope.launch {
        viewModel.savePhotoPath(wcode, path)
    }
}
