/*
 * Supplies the given NePlatKvit as content for an animated visibility block, with all drawing
 * delegated to DebtDetails.
 */
package com.alnotec.mobile.ui.screens.neplat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import com.alnotec.mobile.domain.model.NePlatKvit

/**
 * Детали внутри expandable секции.
 */
class DebtorCardDetails(private val kvit: NePlatKvit) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        DebtDetails(kvit)
    }
}
