/*
 * Downloads lists of photos concurrently by starting one coroutine per chunk in the given scope
 * and waiting for all of them. Each coroutine passes handleChunk its index, its chunk and the full
 * chunk list. It also passes the failed counter and saved holder as Ref wrappers, so updates made
 * by one chunk are seen by the others.
 */
package com.alnotec.mobile.domain.usecase

import com.alnotec.mobile.data.remote.dto.PhotoDto
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal suspend fun DownloadPhotosUseCase.downloadPhotoChunks(
    coroutineScope: CoroutineScope,
    chunks: List<List<PhotoDto.Data>>,
    failed: Ref.IntRef,
    remaining: Int,
    label: String,
    fileNames: Map<String, String>,
    photoDir: File,
    fsbdvcode: String,
    mutex: Mutex,
    onChunkDone: (photos: List<PhotoDto.Data>, label: String, status: String) -> Unit,
    saved: Ref.ObjectRef<List<SyncedPhotoInfo?>>,
): List<Unit> {
    // At most three chunks are downloaded at the same time.
    val semaphore = Semaphore(3)
    // mapIndexed starts every coroutine at once, and the semaphore, created fresh for each call,
    // limits only this call's chunks. awaitAll returns one Unit per chunk in order, so empty
    // chunks gives an empty list.
    return chunks.mapIndexed { index, chunk ->
        coroutineScope.async {
            semaphore.withPermit {
                // Each chunk shares failed, mutex and saved with the others.
                handleChunk(
                    failed,
                    remaining,
                    chunks,
                    label,
                    fileNames,
                    photoDir,
                    fsbdvcode,
                    mutex,
                    onChunkDone,
                    saved,
                    index,
                    chunk,
                )
            }
        }
    }.awaitAll()
}
