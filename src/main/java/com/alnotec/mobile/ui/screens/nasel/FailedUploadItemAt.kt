package com.alnotec.mobile.ui.screens.nasel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.alnotec.mobile.domain.usecase.FailedUpload

@Composable
internal fun FailedUploadItemContent(
    items: List<FailedUpload>,
    onSelect: (Int?) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keying by meter and date keeps item state with its upload as the list changes. Keys must be
        // unique or LazyColumn throws.
        itemsIndexed(
            items = items,
            key = { _, upload -> "${upload.wcode}_${upload.ddata}" }
        ) { _, upload ->
            FailedUploadRow(upload = upload, onClick = { onSelect(upload.wcode) })
            HorizontalDivider(color = Color(0x11000000))
        }
    }
}
