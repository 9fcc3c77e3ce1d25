/*
 * Renders the numeric field for the photo batch size. It is bound to photoBatchSize in the
 * settings state, and each edit is passed as raw text to the view model. Its
 * AnimatedVisibilityScope receiver limits it to AnimatedVisibility content blocks.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Поле ввода размера пачки для загрузки фотографий.
 */
@Composable
internal fun AnimatedVisibilityScope.SettingsPhotoBatchField(
    state: State<SettingsUiState>,
    viewModel: SettingsViewModel,
) {
    // A batch size of 0 renders as an empty field and 10 as "10". The lambda forwards the text
    // just as a method reference would. Typed text shows up only once the view model writes a new
    // photoBatchSize into the state.
    OutlinedTextField(
        value = if (state.value.photoBatchSize == 0) "" else state.value.photoBatchSize.toString(),
        onValueChange = { viewModel.onPhotoBatchSizeChange(it) },
        label = { Text("Размер пачки фото") },
        leadingIcon = { Icon(Icons.Filled.PhotoLibrary, contentDescription = null) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        singleLine = true,
        textStyle = TextStyle(fontSize = 18.sp),
        shape = RoundedCornerShape(12.dp),
        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
            keyboardType = androidx.compose.ui.text.input.KeyboardType.Number,
        ),
    )
}
