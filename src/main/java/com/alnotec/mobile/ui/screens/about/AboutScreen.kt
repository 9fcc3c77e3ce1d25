/*
 * Shows the app's "About" screen: a top bar with a back button over a lazy list whose content
 * comes from ChangelogListBuilder, given an ARGB accent colour. VersionHeaderItem draws the accent
 * card with a gradient and the "what's new" title. ReleaseCard lists one release's version, date
 * and changes, with each change drawn by ChangeRow as a coloured tag and its text.
 * ReleaseContentType and ReleaseItem supply per-index content for a lazy list built from a release
 * list. SupportFooter is fixed help text.
 */
package com.alnotec.mobile.ui.screens.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Экран «О приложении»: версия и список изменений. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = titleLambda,
                navigationIcon = { IconButton(onClick = onBack, content = backIconLambda) },
            )
        },
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // The accent is passed as a Long because Color(Long) reads it as 0xAARRGGBB, so the
            // top byte is the alpha.
            AboutScreenContent(0xFF1565C0)
        }
    }
}

/** The changelog list; [color] is the ARGB accent of the version card. */
@Composable
fun AboutScreenContent(color: Long) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp),
        content = ChangelogListBuilder(color),
    )
}

@Composable
fun VersionHeaderItem(color: Long) {
    Column {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        ) {
            // The gradient runs from the full accent to the same colour at 70 % alpha. It is
            // painted inside a card whose container is transparent, so only the gradient shows,
            // clipped to the 16 dp corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Brush.horizontalGradient(listOf(Color(color), Color(color).copy(alpha = 0.7f)))),
                content = cardLambda,
            )
        }
        Spacer(Modifier.height(8.dp))
        Text("Что нового", fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

/** Every release entry is of one kind. */
fun ReleaseContentType(releases: List<Release>): (Int) -> Any? = { "release" }

/**
 * The index comes from the lazy list and is used directly, so the item count given to the list
 * must not exceed releases.size or this throws.
 */
fun ReleaseItem(releases: List<Release>): @Composable LazyItemScope.(Int) -> Unit = { index ->
    ReleaseCard(releases[index])
}

@Composable
fun ReleaseCard(release: Release) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Версия ${release.version}", fontWeight = FontWeight.Bold, fontSize = 16.sp)
            Text(release.date, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            release.changes.forEach { ChangeRow(it) }
        }
    }
}

@Composable
fun ChangeRow(change: Change) {
    // The when is an expression over the enum with no else branch, so adding a ChangeType constant
    // stops compilation until a label and tint are added here.
    val (label, tint) = when (change.type) {
        ChangeType.FEATURE -> "Новое" to Color(0xFF2E7D32)
        ChangeType.IMPROVED -> "Улучшено" to Color(0xFF1565C0)
        ChangeType.FIXED -> "Исправлено" to Color(0xFFE65100)
    }
    Row(modifier = Modifier.fillMaxWidth()) {
        // The background is applied before the padding, so the tint fills the padded area and the
        // label sits inside a small rounded chip.
        Text(
            label,
            color = Color.White,
            fontSize = 11.sp,
            modifier = Modifier
                .background(tint, RoundedCornerShape(6.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(change.text, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun SupportFooter() {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 16.dp)) {
        Text(
            "Вопросы по работе приложения — в разделе «Справка» настроек.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
