package com.alnotec.mobile.domain.repository

import com.alnotec.mobile.data.local.LambdaDispatcher
import com.alnotec.mobile.domain.model.ResultWrapper
import java.io.File

/**
 * Фото приборов: папки на устройстве, скачивание одного фото и отправка пачки на сервер.
 */
interface PhotoRepository {
    /** Папка фото: SPRN/Prom для промышленных, SPRN/Nasel для населения. */
    fun getPhotoDirectory(isProm: Boolean): File

    /** Фото прибора [fsbdgwid] участка [barCode] за период [time]; [useXmlSearch] — промышленный прибор. */
    suspend fun downloadPhoto(barCode: String, fsbdgwid: Int, time: Long?, useXmlSearch: Boolean): ResultWrapper<DownloadedPhoto>

    /**
     * Отправляет фото по одному или пачками по [batchSize] (настройка photoBatchUpload);
     * [onProgress] получает (отправлено, всего) и возвращает false, чтобы остановить отправку.
     */
    suspend fun loadPhotos(
        list: ArrayList<PhotoUploadItem>,
        isProm: Boolean,
        batchSize: Int = 25,
        onProgress: (Int, Int) -> Boolean = LambdaDispatcher(9),
    ): List<PhotoUploadBatchItemResult>
}
