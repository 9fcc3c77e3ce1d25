/*
 * Lays out the detail screen for one Prom as a scrolling column of AbonentSection, DeviceSection,
 * ShowingsSection and the download card. Nothing is drawn while promState holds null. Once it
 * holds a Prom, that snapshot goes to each section, and promState itself goes to the card along
 * with the DAO, repository, scope and progress states.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.data.local.dao.PromDao
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.ui.components.ScaleInAnimation
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun PromWcountContent(
    padding: PaddingValues,
    promState: MutableState<Prom?>,
    scope: CoroutineScope,
    photoRepository: PhotoRepository,
    index: Int,
    promDao: PromDao,
    firstProgressState: MutableFloatState,
    secondProgressState: MutableFloatState,
    thirdProgressState: MutableFloatState,
    fourthState: MutableState<Boolean>,
    fifthState: MutableState<Boolean>,
) {
    // let reads promState.value, so assigning a new Prom recomposes the whole column. The scaffold
    // padding is applied outside the scroll and the 16 dp padding inside it, so the inner padding
    // scrolls with the content.
    promState.value?.let { prom ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // delayMillis rises by 100 per section (0, 100, 200, 300), which staggers the
            // entrances from top to bottom.
            ScaleInAnimation(delayMillis = 0) {
                AbonentSection(prom)
            }
            ScaleInAnimation(delayMillis = 100) {
                DeviceSection(prom)
            }
            ScaleInAnimation(delayMillis = 200) {
                ShowingsSection(prom)
            }
            ScaleInAnimation(delayMillis = 300) {
                // Positional arguments map the first, second and third progress to the card's step
                // one, two and three, fourthState to downloadedState, fifthState to uploadedState
                // and promState to statusTextState. Their order must match PromDownloadCard's
                // parameter list.
                PromDownloadCard(index, firstProgressState, secondProgressState, thirdProgressState, fourthState, fifthState, promState, promDao, prom, photoRepository, scope)
            }

            // Adds 16 dp below the card on top of the 12 dp column spacing, which keeps the card
            // clear of the bottom edge at full scroll.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
