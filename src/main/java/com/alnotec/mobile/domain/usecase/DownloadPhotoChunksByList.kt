package com.alnotec.mobile.domain.usecase

import java.io.File
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Same flow as downloadPhotoChunks, but each chunk goes to handleRetryChunk and remaining is a
 * photo list rather than a count.
 */
internal suspend fun DownloadPhotosUseCase.downloadChunkLists(
    coroutineScope: CoroutineScope,
    chunks: List<List<PhotoDto.Data>>,
    failed: Ref.IntRef,
    remaining: List<PhotoDto.Data>,
    completedText: String,
    headers: Map<String, String>,
    imeiDir: File,
    syncTimestamp: SimpleDateFormat,
    phoneIdentifier: String,
    mutex: Mutex,
    retryCompleted: (photos: List<PhotoDto.Data>, imei: String, telecom: String) -> Unit,
    downloadedPhotoInfo: Ref.ObjectRef<List<SyncedPhotoInfo?>>,
    year: List<String>,
): List<Unit> {
    // At most three chunks are downloaded at the same time.
    val semaphore = Semaphore(3)
    // All chunks start now, and those past three wait for a permit. Results keep chunk order, and
    // any failure is rethrown by awaitAll.
    return chunks.mapIndexed { index, chunk ->
        coroutineScope.async {
            semaphore.withPermit {
                // failed and downloadedPhotoInfo are shared by all running chunks.
                handleRetryChunk(
                    failed,
                    remaining,
                    chunks,
                    completedText,
                    headers,
                    imeiDir,
                    syncTimestamp,
                    phoneIdentifier,
                    mutex,
                    retryCompleted,
                    downloadedPhotoInfo,
                    year,
                    index,
                    chunk,
                )
            }
        }
    }.awaitAll()
}
