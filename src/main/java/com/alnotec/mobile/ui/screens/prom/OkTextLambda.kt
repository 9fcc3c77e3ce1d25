/*
 * Draws the bold 18 sp ОК label, and the RowScope receiver limits it to Row content such as a
 * button body.
 */
package com.alnotec.mobile.ui.screens.prom

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.okTextLambda() = Text("ОК", fontSize = 18.sp, fontWeight = FontWeight.Bold)
