package com.alnotec.mobile.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

/**
 * Строка поиска. Каждое изменение текста уходит в onFilterChange; кнопка очистки (видна, пока
 * текст не пуст) вызывает onClearFilter и сбрасывает текст; кнопка «Поиск» клавиатуры вызывает
 * onStartSearch.
 */
@Composable
fun SearchBar(
    filter: String,
    onFilterChange: (String) -> Unit,
    onClearFilter: () -> Unit,
    onStartSearch: () -> Unit,
    placeholder: String = "Поиск...",
    modifier: Modifier = Modifier,
) {
    OutlinedTextField(
        value = filter,
        onValueChange = onFilterChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(placeholder) },
        leadingIcon = SearchBarComposables.searchIcon,
        trailingIcon = if (filter.isNotEmpty()) {
            {
                IconButton(
                    // onClearFilter runs first: a screen that clears and reloads there would
                    // otherwise find its query already empty; onFilterChange("") serves screens
                    // whose onClearFilter does nothing.
                    onClick = {
                        onClearFilter()
                        onFilterChange("")
                    },
                    content = SearchBarComposables.clearIcon,
                )
            }
        } else null,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onStartSearch() }),
    )
}
