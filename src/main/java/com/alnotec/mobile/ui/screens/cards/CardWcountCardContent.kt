/*
 * Wraps CardWcountCardBody in a Material3 card with 16.dp rounded corners and a 2.dp elevation.
 * Every state holder and dependency is forwarded unchanged, so this class adds only the card
 * chrome and no logic of its own.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

import com.alnotec.mobile.data.local.dao.PokazDao
import com.alnotec.mobile.domain.model.Pokaz
import com.alnotec.mobile.domain.repository.PhotoRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Holds references to state the caller created, including the zoom, pan and rotation floats, the
 * sync and error flags, and the selected photo. It reads none of them itself.
 */
class CardWcountCardContent(
    val stage: Int,
    val zoomLevel: MutableFloatState,
    val panOffset: MutableFloatState,
    val rotation: MutableFloatState,
    val isSyncing: MutableState<Boolean>,
    val isError: MutableState<Boolean>,
    val selectedPhoto: MutableState<Pokaz?>,
    val pokazDao: PokazDao,
    val pokaz: Pokaz,
    val photoRepository: PhotoRepository,
    val scope: CoroutineScope,
) {
        @Composable
        fun Content() {
            Card(
                shape = RoundedCornerShape(16.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            ) {
                // The arguments are positional, so their order must match CardWcountCardBody's
                // parameters. The three MutableFloatState values share a type, so swapping any two
                // of them would still compile.
                CardWcountCardBody(stage, zoomLevel, panOffset, rotation, isSyncing, isError, selectedPhoto, pokazDao, pokaz, photoRepository, scope)
            }
        }
}
