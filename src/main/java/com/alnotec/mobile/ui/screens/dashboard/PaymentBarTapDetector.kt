/*
 * Converts a tap on the payment bar strip into the PaymentDay under it. It rebuilds the centered
 * bar layout from the current width and divides the tap's x offset into bar-plus-gap slots.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.alnotec.mobile.domain.model.PaymentDay
import kotlin.math.floor

internal suspend fun PointerInputScope.detectPaymentBarTaps(
    sparkPayments: List<PaymentDay>,
    onBarTap: (PaymentDay) -> Unit,
) {
    detectTapGestures { offset ->
        // Maps the tap position to the bar drawn under it.
        val barWidth = (size.width * 0.35f / sparkPayments.size).coerceAtLeast(2f)
        val gap = (barWidth * 0.5f).coerceAtLeast(1f)
        val totalWidth = sparkPayments.size * barWidth + (sparkPayments.size - 1) * gap
        val startX = (size.width.toFloat() - totalWidth) / 2f
        val slot = (barWidth + gap).toDouble()
        // For example, width 200 with 5 payments gives bar width 14, gap 7, startX 51 and slot 21.
        // A tap at x=80 then gives index 1. A tap in a gap counts as the bar to its left.
        val index = floor(((offset.x - startX) / slot)).toInt()
        // Taps left of the first bar or beyond the last slot produce an index outside the list and
        // are ignored.
        if (index in sparkPayments.indices) onBarTap(sparkPayments[index])
    }
}
