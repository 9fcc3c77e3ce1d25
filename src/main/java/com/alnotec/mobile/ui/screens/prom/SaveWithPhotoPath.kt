package com.alnotec.mobile.ui.screens.prom

import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.model.Prom
import kotlinx.coroutines.launch

fun saveWithPhotoPath(
    viewModel: PromViewModel,
    selectedProm: Prom,
    photoPath: String,
) {
    // viewModelScope keeps the save running after this composable leaves the screen, until the
    // view model is cleared.
    viewModel.viewModelScope.launch {
        savePhotoPath(
            viewModel,
            selectedProm.wcode,
            photoPath,
        )
    }
}
