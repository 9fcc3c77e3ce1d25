package com.alnotec.mobile.ui.screens.photo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.repository.NaselRepository
import com.alnotec.mobile.domain.repository.PhotoRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PhotoViewModel(
    private val photoRepository: PhotoRepository,
    private val naselRepository: NaselRepository
) : ViewModel() {
    
    private val _reasons = MutableStateFlow<List<NaselReason>>(emptyList())
    val reasons: StateFlow<List<NaselReason>> = _reasons.asStateFlow()
    
    /**
     * Each call starts a new load, and whichever finishes last sets the list. The list stays empty
     * until one finishes.
     */
    fun loadReasons() {
        viewModelScope.launch {
            _reasons.value = naselRepository.getReasons()
        }
    }
}
