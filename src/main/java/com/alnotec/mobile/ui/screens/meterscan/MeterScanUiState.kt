package com.alnotec.mobile.ui.screens.meterscan

/**
 * Defaults describe an empty scan: no values, zero confidence, torch off, not frozen.
 */
data class MeterScanUiState(
    val reading: String? = null,
    val readingConfidence: Int = 0,
    val serial: String? = null,
    val serialConfidence: Int = 0,
    val brand: String? = null,
    val brandConfidence: Int = 0,
    val torchOn: Boolean = false,
    val frozen: Boolean = false,
    val highConfidenceSinceMs: Long? = null,
    /** Путь к файлу снятого фото. */
    val capturedPhotoPath: String? = null,
)
