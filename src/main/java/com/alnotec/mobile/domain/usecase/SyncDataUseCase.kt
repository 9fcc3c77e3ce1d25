/*
 * Runs four sync steps in a fixed order, all keyed by one code: population, industrial,
 * non-payers, then the svod check. Each step first reports its label at 0.0, then forwards its own
 * progress through the same callback. The first Error stops the chain, and its message is
 * returned, so the later steps never run.
 */
package com.alnotec.mobile.domain.usecase

import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.NaselRepository
import com.alnotec.mobile.domain.repository.NePlatKvitRepository
import com.alnotec.mobile.domain.repository.PromRepository
import com.alnotec.mobile.domain.repository.SyncRepository

class SyncDataUseCase(
    private val naselRepository: NaselRepository,
    private val promRepository: PromRepository,
    private val nePlatKvitRepository: NePlatKvitRepository,
    private val syncRepository: SyncRepository
) {
    suspend fun syncAll(fsbdvCode: String, onProgress: (String, Float) -> Unit): ResultWrapper<Unit> {
            // Шаг 1: Население
            onProgress("Население", 0.0f)
            // Population reports its own stage names, while the other steps report under a fixed
            // name.
            val naselResult = naselRepository.syncPopulation(fsbdvCode) { stage, progress -> onProgress(stage, progress) }
            // Only Error aborts here; any other result lets the next step run.
            if (naselResult is ResultWrapper.Error) return ResultWrapper.error(naselResult.message)

            // Шаг 2: Промышленные
        onProgress("Промышленные", 0.0f)
        // This repository and the non-payers one report a bare fraction, so the fixed label is
        // attached here.
        val promResult = promRepository.syncIndustrial(fsbdvCode) { progress -> onProgress("Промышленные", progress) }
        if (promResult is ResultWrapper.Error) return ResultWrapper.error(promResult.message)

            // Шаг 3: Неплательщики
        onProgress("Неплательщики", 0.0f)
        val nePlatKvitResult = nePlatKvitRepository.syncFromServer(fsbdvCode) { progress -> onProgress("Неплательщики", progress) }
        if (nePlatKvitResult is ResultWrapper.Error) return ResultWrapper.error(nePlatKvitResult.message)

        // Шаг 4: СП через свод
        onProgress("Свод СП", 0.0f)
        val svodResult = syncSvod(fsbdvCode)
        if (svodResult is ResultWrapper.Error) return ResultWrapper.error(svodResult.message)

        // Reached only when no step returned Error.
        return ResultWrapper.success(Unit)
    }

    /**
     * The payload of getProverka is discarded, so only success or failure matters. Unlike syncAll,
     * any variant other than Success or Error is turned into a generic error here.
     */
    suspend fun syncSvod(key: String): ResultWrapper<Unit> {
        return when (val r = syncRepository.getProverka(key)) {
            is ResultWrapper.Success -> ResultWrapper.success(Unit)
            is ResultWrapper.Error -> ResultWrapper.error(r.message)
            else -> ResultWrapper.error("Неизвестная ошибка")
        }
    }
}
