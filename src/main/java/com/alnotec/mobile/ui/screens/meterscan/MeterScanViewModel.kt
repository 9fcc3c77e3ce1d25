package com.alnotec.mobile.ui.screens.meterscan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.local.dao.PokazDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MeterScanViewModel(private val dao: PokazDao? = null) : ViewModel() {

    internal val mutableUiState = MutableStateFlow(MeterScanUiState())
    val uiState: StateFlow<MeterScanUiState> = mutableUiState.asStateFlow()

    /**
     * Reading requires a larger window and more votes than serial or brand.
     */
    internal val readingStability = StabilityBuffer<String>(capacity = 10, threshold = 6)
    internal val serialStability = StabilityBuffer<String>(capacity = 8, threshold = 4)
    internal val brandStability = StabilityBuffer<String>(capacity = 8, threshold = 4)

    /**
     * The built-in list stays in use without a dao, on failure, or when storage has no names.
     */
    internal var brands: List<String> = MeterRecognizer.BRANDS

    init {
        // подгружаем известные марки из БД
        if (dao != null) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val dbBrands = dao.brandNames()
                        .filter { it.isNotBlank() }
                    if (dbBrands.isNotEmpty()) {
                        // Built-in names come first, so case-insensitive dedup keeps their
                        // spelling over stored ones.
                        brands = (MeterRecognizer.BRANDS + dbBrands).distinctBy { it.lowercase() }
                    }
                } catch (_: Exception) {
                    // тихо — оставляем зашитые марки
                }
            }
        }
    }

    /** Requests for a photo of the frame; each new value asks for one more. */
    internal val captureRequests = MutableStateFlow(0)

    fun onTorchToggle() {
        mutableUiState.update { it.copy(torchOn = !it.torchOn) }
    }

    /** Freezes the values shown (new frames are not parsed) or lets them follow the camera again. */
    fun onFreezeToggle() {
        mutableUiState.update { it.copy(frozen = !it.frozen) }
    }

    fun onCapture() {
        captureRequests.value += 1
    }

    /** The photo of the frame was saved at [path]. */
    fun onPhotoSaved(path: String) {
        mutableUiState.update { it.copy(capturedPhotoPath = path) }
    }
}
