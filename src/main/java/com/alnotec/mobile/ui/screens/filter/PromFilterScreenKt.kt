package com.alnotec.mobile.ui.screens.filter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Заголовок.
internal val promFilterTitleLambda: @Composable () -> Unit = {
    Text(text = "Фильтр (Пром)", fontSize = 22.sp, fontWeight = FontWeight.Bold)
}

// Иконка «Назад».
internal val promBackIconLambda: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
}

// Текст кнопки «Сброс».
internal val promResetTextLambda: @Composable RowScope.() -> Unit = {
    Text("Сброс", fontSize = 16.sp)
}

// Контент кнопки «ОК».
internal val promDoneButtonLambda: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Done, contentDescription = null, modifier = Modifier.size(20.dp))
    Spacer(Modifier.width(6.dp))
    Text("ОК", fontSize = 18.sp, fontWeight = FontWeight.Bold)
}
