/*
 * Holds one labelled, coloured debt category amount for the breakdown bar and legend.
 */
package com.alnotec.mobile.ui.screens.dashboard

import androidx.compose.ui.graphics.Color

data class DebtPart(val name: String, val value: Long, val color: Color)
