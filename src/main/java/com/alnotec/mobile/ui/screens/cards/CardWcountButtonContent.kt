/*
 * Draws the label inside a row-based button, switching between a small white spinner with a
 * loading caption and a cloud-download icon with a "load photo from server" caption. The choice is
 * driven only by the shared isLoading state, which the caller owns and flips. Content is a member
 * extension on RowScope, so it must be called with both this instance and a RowScope receiver, for
 * example `with(item) { Content() }` inside a Button's content lambda.
 */
package com.alnotec.mobile.ui.screens.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import androidx.compose.material.icons.filled.CloudDownload

class CardWcountButtonContent(
    val isLoading: MutableState<Boolean>,
) {
        @Composable
        fun RowScope.Content() {
            // Reading isLoading.value during composition subscribes this composable, so any write
            // to the state elsewhere recomposes it and swaps the branch.
            if (isLoading.value) {
                // The spinner is 18.dp, the same size as the idle icon, so the label keeps its
                // dimensions when the state toggles.
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(8.dp))
                Text("Загрузка...")
            } else {
                // A null contentDescription makes accessibility services skip the icon, leaving
                // the text beside it as the spoken label.
                Icon(
                    Icons.Filled.CloudDownload,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                Spacer(Modifier.width(8.dp))
                Text("Загрузить фото с сервера")
            }
        }
}
