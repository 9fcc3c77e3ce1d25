/*
 * Draws the scrolling detail screen for one reading record, or nothing while the shared state
 * holds null. Every block is wrapped in AnimatedListItem and takes the same snapshot of the
 * record. The main card block also receives the state holder, DAO, photo repository, scope and
 * float and boolean states, so it can act on the record beyond showing it. The integration block
 * appears only when its data exists.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.repository.PhotoRepository
import com.alnotec.mobile.ui.components.AnimatedListItem
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun CardWcountScreenContent(
    padding: PaddingValues,
    pokazState: MutableState<Pokaz?>,
    scope: CoroutineScope,
    photoRepository: PhotoRepository,
    pokazId: Int,
    pokazDao: PokazDao,
    floatStateA: MutableFloatState,
    floatStateB: MutableFloatState,
    floatStateC: MutableFloatState,
    stateFirst: MutableState<Boolean>,
    stateSecond: MutableState<Boolean>
) {
    // The snapshot is read once per recomposition, so when the state is replaced the whole screen
    // recomposes with the new record.
    val pokaz = pokazState.value
    if (pokaz == null) return

    // The outer padding keeps the content clear of the surrounding scaffold, while the inner 16.dp
    // pads the content inside the scrollable area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    )
    {
        // The index values are passed as they are. Items still appear in call order, so the 380
        // block sits above the 350 block.
        AnimatedListItem(index = 0) {
            // The value that PokazMeterSection returns is invoked at once to emit its UI.
            PokazMeterSection(pokaz = pokaz)()
        }
        AnimatedListItem(index = 100) {
            CardWcountCardContent(
                pokazId,
                floatStateA,
                floatStateB,
                floatStateC,
                stateFirst,
                stateSecond,
                pokazState,
                pokazDao,
                pokaz,
                photoRepository,
                scope
            ).Content()
        }
        // The block is shown if any one check passes. With a blank nmodem, lpuin false, no
        // puLastdate and a puCurrcount of 0, it is left out.
        if (pokaz.nmodem.isNotBlank() || pokaz.lpuin || pokaz.puLastdate != null || pokaz.puCurrcount > 0) {
            AnimatedListItem(index = 200) {
                CardWcountIntegrationItem(pokaz = pokaz).Content()
            }
        }
        AnimatedListItem(index = 300) {
            CardWcountShowingsItem(pokaz = pokaz).Content()
        }
        AnimatedListItem(index = 380) {
            CardWcountVerificationItem(pokaz = pokaz).Content()
        }
        AnimatedListItem(index = 350) {
            PromAbonSection(
                title = "\u041f\u0440\u043e\u0447\u0435\u0435",
                icon = Icons.Default.MoreHoriz,
                tint = Color(0xFF455A64)
            ) {
                // A blank curruser is shown as the fixed placeholder, so the row never renders
                // empty.
                PromAbonRow("\u041a\u0442\u043e \u0432\u043d\u0435\u0441", pokaz.curruser.ifBlank { "\u2014" })
                // A reason of zero or less hides the row. A positive one is shown as its raw id,
                // not as a name.
                if (pokaz.idreason > 0) {
                    PromAbonRow("\u041f\u0440\u0438\u0447\u0438\u043d\u0430", "id: ${pokaz.idreason}")
                }
            }
        }
        // This adds trailing space after the last block inside the scrolled area.
        Spacer(modifier = Modifier.height(16.dp))
    }

}
