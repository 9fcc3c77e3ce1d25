package com.alnotec.mobile.domain.repository

import java.io.File

/**
 * Скачанное фото: локальный файл и путь [remotePath] на сервере.
 */
internal data class DownloadedPhoto(val file: File, val remotePath: String)
