package com.alnotec.mobile.domain.repository

import java.io.File

/**
 * Описание одного фото на загрузку:
 * [wcode] — код объекта и [file] — локальный файл.
 */
data class PhotoUploadItem(
    val wcode: Int,
    val file: File
)
