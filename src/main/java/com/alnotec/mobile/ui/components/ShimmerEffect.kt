/*
 * Draws loading placeholders: boxes, list rows and table grids filled with a moving highlight.
 * Each placeholder box calls shimmerBrush, which runs its own endless transition and returns a
 * gradient whose position follows the animated x. shimmerListItem and shimmerLoading build their
 * layouts from such boxes.
 */
package com.alnotec.mobile.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Полоса-блик, бегущая по заглушке, пока данные загружаются. */
@Composable
private fun shimmerBrush(): Brush {
    val base = MaterialTheme.colorScheme.surfaceVariant
    val shine = MaterialTheme.colorScheme.surface
    // x moves from -400 to 1400 px over 1200 ms at even speed, then jumps back and repeats.
    val x by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -400f,
        targetValue = 1400f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerX",
    )
    // The gradient runs diagonally over a 400 px span starting at x, with the surface colour in
    // the middle. So the bright band sweeps from left of the box to well past its right edge.
    return Brush.linearGradient(
        colors = listOf(base, shine, base),
        start = Offset(x, 0f),
        end = Offset(x + 400f, 400f),
    )
}

/** Прямоугольная заглушка; width = Dp.Unspecified — на всю ширину. */
@Composable
@JvmName("shimmerBox")
fun shimmerBox(
    modifier: Modifier = Modifier,
    width: Dp = Dp.Unspecified,
    height: Dp = 16.dp,
    cornerRadius: Dp = 4.dp,
) {
    // Dp.Unspecified fills the available width; any other value fixes it.
    val sized = if (width == Dp.Unspecified) modifier.fillMaxWidth() else modifier.width(width)
    Box(sized.height(height).background(shimmerBrush(), RoundedCornerShape(cornerRadius)))
}

/** Заглушка строки списка: круг и две строки текста. */
@Composable
fun shimmerListItem(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A corner radius of half the 40 dp size makes the box a circle.
        Box(Modifier.size(40.dp).background(shimmerBrush(), RoundedCornerShape(20.dp)))
        Spacer(Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            shimmerBox(height = 14.dp)
            shimmerBox(width = 160.dp, height = 12.dp)
        }
    }
}

/** Заглушка таблицы: rows строк по columns ячеек. */
@Composable
fun shimmerLoading(rows: Int, columns: Int) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        repeat(rows) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                repeat(columns) {
                    // weight(1f) gives every cell an equal share of the row. rows = 0 draws only
                    // the padded, empty column.
                    shimmerBox(modifier = Modifier.weight(1f), height = 18.dp)
                }
            }
        }
    }
}
