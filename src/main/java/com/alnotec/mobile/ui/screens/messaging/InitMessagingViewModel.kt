package com.alnotec.mobile.ui.screens.messaging

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun initMessagingViewModel(viewModel: MessagingViewModel) {
    // Returns without waiting for init. The launched work is cancelled when the
    // view model is cleared.
    viewModel.viewModelScope.launch {
        viewModel.init()
    }
}
