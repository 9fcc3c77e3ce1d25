/*
 * Holds the fixed composable lambdas that the logs screen passes to its top bar, icon buttons and
 * limit dialog. Keeping them as top-level values means the same lambda instance is passed on every
 * recomposition instead of a new one. The three values nested in
 * ComposableSingletons.ViewLogsScreenKt are the limit field label and the labels of the dialog's
 * two buttons. The button labels take a RowScope receiver because material3 buttons give their
 * content that scope.
 */
package com.alnotec.mobile.ui.screens.logs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Stateless composable lambdas shared by the logs screen.

internal val titleContent: @Composable () -> Unit = {
    Text("Логи", fontWeight = FontWeight.Bold)
}

internal val navigationIconContent: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
}

internal val sendLogsIconContent: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Отправить логи")
}

internal val filterIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.FilterList, contentDescription = "Лимит строк")
}

/**
 * Despite its name, this value draws the Refresh icon described as «Обновить».
 */
internal val clearLogsActionIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.Refresh, contentDescription = "Обновить")
}

internal val clearLogsIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.DeleteSweep, contentDescription = "Очистить логи")
}

internal val limitDialogTitle: @Composable () -> Unit = {
    Text("Лимит строк")
}

internal object ComposableSingletons {
    internal object ViewLogsScreenKt {
        internal val limitFieldLabel: @Composable () -> Unit = {
            Text("Строк на лог")
        }

        /**
         * The RowScope receiver lets this value be passed directly as the content of a TextButton.
         */
        internal val dismissLabel: @Composable RowScope.() -> Unit = {
            Text("Отмена")
        }

        internal val confirmLabel: @Composable RowScope.() -> Unit = {
            Text("Применить", fontWeight = FontWeight.SemiBold)
        }
    }
}
