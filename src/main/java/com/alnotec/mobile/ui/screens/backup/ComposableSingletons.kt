/*
 * Builds composable lambdas once at file level that draw icons, gaps and short escaped-text labels
 * for the backup screen. The RowScope lambdas are row content slots that place an icon, a spacer
 * and a label side by side, or a label alone. The plain lambdas draw a single icon, and the
 * LazyItemScope lambda is a spacer item for a lazy list. None of them takes parameters or captures
 * state, so the same instance can be passed on every recomposition.
 */
package com.alnotec.mobile.ui.screens.backup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Stateless composable lambdas shared by the backup screen.

internal val backIconLambda: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "\u041d\u0430\u0437\u0430\u0434",
        tint = Color.White
    )
}

/**
 * The icon's contentDescription is null because the text beside it labels the row, so
 * accessibility services skip the icon. The layout is an 18dp icon, a 4dp gap and a 12sp bold
 * label.
 */
internal val storageButtonLambda: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Storage, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(4.dp))
    Text("\u0411\u0414", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

/**
 * Uses the same 18dp, 4dp and 12sp bold layout as storageButtonLambda, with a different icon and
 * label.
 */
internal val archiveButtonLambda: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Archive, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(4.dp))
    Text("\u041f\u043e\u043b\u043d\u044b\u0439", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

/**
 * This slot shows an icon alone, so it sets a contentDescription. The white tint is fixed and does
 * not follow the theme.
 */
internal val serverBackupIconLambda: @Composable () -> Unit = {
    Icon(
        Icons.Filled.CloudDownload,
        contentDescription = "\u0420\u0435\u0437\u0435\u0440\u0432 \u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0435",
        tint = Color.White
    )
}

internal val openFolderIconLambda: @Composable () -> Unit = {
    Icon(
        Icons.Filled.FolderOpen,
        contentDescription = "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u043f\u0430\u043f\u043a\u0443",
        tint = Color.White
    )
}

/**
 * The tint is a fixed green at 70% alpha that does not change with the theme, unlike
 * deleteIconLambda.
 */
internal val restoreIconLambda: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Restore,
        contentDescription = "\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c",
        tint = Color(0xFF2E7D32).copy(alpha = 0.7f)
    )
}

/**
 * The error color is read from MaterialTheme during composition, so it follows the active theme,
 * at 70% alpha.
 */
internal val deleteIconLambda: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Delete,
        contentDescription = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c",
        tint = MaterialTheme.colorScheme.error.copy(alpha = 0.7f)
    )
}

/**
 * Adds a 16dp vertical gap, and its LazyItemScope receiver means it can only be used as lazy list
 * item content.
 */
internal val spacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
}

internal val grantButtonTextLambda: @Composable RowScope.() -> Unit = {
    Text("\u0412\u044b\u0434\u0430\u0442\u044c", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

/**
 * Uses a 6dp gap rather than 4dp, and its label keeps the default font size and weight.
 */
internal val restoreAllButtonLambda: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.CloudDownload, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(6.dp))
    Text("\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0432\u0441\u0451 (\u0411\u0414 + \u0444\u043e\u0442\u043e)")
}

/**
 * A text-only label at 12sp, not bold, unlike the icon-and-label lambdas.
 */
internal val onlyReadingsTextLambda: @Composable RowScope.() -> Unit = {
    Text("\u0422\u043e\u043b\u044c\u043a\u043e \u043f\u043e\u043a\u0430\u0437\u0430\u043d\u0438\u044f", fontSize = 12.sp)
}

internal val onlyPhotosTextLambda: @Composable RowScope.() -> Unit = {
    Text("\u0422\u043e\u043b\u044c\u043a\u043e \u0444\u043e\u0442\u043e", fontSize = 12.sp)
}
