package com.alnotec.mobile.ui.screens.meterscan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.data.local.dao.PokazDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MeterScanViewModel(private val dao: PokazDao? = null) : ViewModel() {

    private val _uiState = MutableStateFlow(MeterScanUiState())
    val uiState: StateFlow<MeterScanUiState> = _uiState.asStateFlow()

    /**
     * Reading requires a larger window and more votes than serial or brand.
     */
    private val readingStability = StabilityBuffer(window = 10, minVotes = 6)
    private val serialStability = StabilityBuffer(window = 8, minVotes = 4)
    private val brandStability = StabilityBuffer(window = 8, minVotes = 4)

    /**
     * The built-in list stays in use without a dao, on failure, or when storage has no names.
     */
    private var brands: List<String> = MeterRecognizer.brands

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
                        brands = (MeterRecognizer.brands + dbBrands).distinctBy { it.lowercase() }
                    }
                } catch (_: Exception) {
                    // тихо — оставляем зашитые марки
                }
            }
        }
    }
}
