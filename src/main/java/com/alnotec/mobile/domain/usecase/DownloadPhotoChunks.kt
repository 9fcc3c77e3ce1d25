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
 * One coroutine per chunk. An empty chunk list returns an empty list at once.
 */
internal suspend fun DownloadPhotosUseCase.downloadPhotoChunks(
    coroutineScope: CoroutineScope,
    chunks: List<List<PhotoDto.Data>>,
    failed: Ref.IntRef,
    remaining: Int,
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
    // The semaphore is new per call, so the limit of three holds only within this call. awaitAll
    // throws if any chunk fails.
    return chunks.mapIndexed { index, chunk ->
        coroutineScope.async {
            semaphore.withPermit {
                // Each chunk shares failed, mutex and downloadedPhotoInfo with the others.
                handleChunk(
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
