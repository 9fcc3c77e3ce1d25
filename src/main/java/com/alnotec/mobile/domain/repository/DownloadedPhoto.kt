package com.alnotec.mobile.domain.repository

import java.io.File

/**
 * Скачанное фото: локальный файл и путь [remotePath] на сервере.
 */
data class DownloadedPhoto(val file: File, val remotePath: String)
