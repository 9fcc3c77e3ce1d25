/*
 * Renders the inside of a download button row: while loadingState is true it shows a small white
 * spinner and a loading caption, otherwise a cloud-download icon and the download caption.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.DownloadButtonLabel(loadingState: MutableState<Boolean>) {
    // Reading loadingState.value here subscribes this composable, so flipping the flag swaps the
    // label on recomposition.
    if (loadingState.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("Загрузка...")
    } else {
        // The icon's 18 dp size and 8 dp gap match the spinner branch, and the caption next to it
        // carries its meaning, so it gets no content description.
        Icon(
            imageVector = Icons.Filled.CloudDownload,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("Загрузить фото с сервера")
    }
}
