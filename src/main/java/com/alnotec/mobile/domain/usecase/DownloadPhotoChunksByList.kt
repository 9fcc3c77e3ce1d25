/*
 * Runs handleRetryChunk on each chunk of photos concurrently in the given scope, then waits for
 * every chunk to finish. Here remaining is a list of photo records rather than a count. The
 * Ref-wrapped failed counter and saved list, the mutex and the callback go to every chunk alike.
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

internal suspend fun DownloadPhotosUseCase.downloadChunkLists(
    coroutineScope: CoroutineScope,
    chunks: List<List<PhotoDto.Data>>,
    failed: Ref.IntRef,
    remaining: List<PhotoDto.Data>,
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
    return chunks.mapIndexed { index, chunk ->
        coroutineScope.async {
            // Coroutines past the third suspend here until a permit frees. If any chunk throws,
            // awaitAll rethrows that failure instead of returning a list.
            semaphore.withPermit {
                // failed and saved are shared by all running chunks.
                handleRetryChunk(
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
