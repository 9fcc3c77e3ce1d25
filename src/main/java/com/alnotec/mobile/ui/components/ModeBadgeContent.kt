/*
 * Draws a badge label: the given text in the given colour, bold, in the theme's labelLarge style,
 * padded 10 dp horizontally and 6 dp vertically.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Текст бейджа. */
internal class ModeBadgeContent(
  private val text: String,
  private val color: Color,
) {
  @Composable
  operator fun invoke() {
    // The style is read from the current MaterialTheme, so it follows whatever theme encloses this
    // call.
    val labelLarge = MaterialTheme.typography.labelLarge
    Text(
      text = text,
      modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
      color = color,
      style = labelLarge,
      fontWeight = FontWeight.Bold,
    )
  }
}
