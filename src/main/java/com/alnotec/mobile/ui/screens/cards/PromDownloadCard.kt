/*
 * Wraps PromDownloadCardContent in a Material 3 card with 16 dp rounded corners and 2 dp resting
 * elevation. Every parameter is passed through unchanged, so the card adds only framing, and all
 * download state lives in the MutableState objects the caller supplies.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.repository.PhotoRepository
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun PromDownloadCard(
    index: Int,
    stepOneProgressState: MutableFloatState,
    stepTwoProgressState: MutableFloatState,
    stepThreeProgressState: MutableFloatState,
    downloadedState: MutableState<Boolean>,
    uploadedState: MutableState<Boolean>,
    statusTextState: MutableState<Prom?>,
    promDao: PromDao,
    prom: Prom,
    photoRepository: PhotoRepository,
    scope: CoroutineScope
) {
    val cardShape = RoundedCornerShape(16.dp)

    // This value is a CardElevation and goes to the card's elevation parameter; only the resting
    // level is set, so pressed, focused and other levels keep the CardDefaults values.
    val cardColors = CardDefaults.cardElevation(
        defaultElevation = 2.dp
    )

    Card(
        shape = cardShape,
        elevation = cardColors
    ) {
        // statusTextState is typed MutableState<Prom?>; PromWcountContent passes its promState
        // here, so it is the same state object that screen reads.
        PromDownloadCardContent(
            index = index,
            stepOneProgressState = stepOneProgressState,
            stepTwoProgressState = stepTwoProgressState,
            stepThreeProgressState = stepThreeProgressState,
            downloadedState = downloadedState,
            uploadedState = uploadedState,
            statusTextState = statusTextState,
            promDao = promDao,
            prom = prom,
            photoRepository = photoRepository,
            scope = scope
        )
    }
}
