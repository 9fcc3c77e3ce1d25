package com.alnotec.mobile.ui.screens.filter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alnotec.mobile.ui.theme.AccentColor

// Заголовок.
internal val vedFilterTitleLambda: @Composable () -> Unit = {
    Text(text = "Фильтр", fontSize = 22.sp, fontWeight = FontWeight.Bold)
}

// Иконка «Назад».
internal val vedBackIconLambda: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
}

// Текст кнопки «Сброс».
internal val vedResetTextLambda: @Composable RowScope.() -> Unit = {
    Text("Сброс", fontSize = 16.sp)
}

// Контент кнопки «ОК».
internal val vedDoneButtonLambda: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Done, contentDescription = null, modifier = Modifier.size(20.dp))
    Spacer(Modifier.width(6.dp))
    Text("ОК", fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

// Подпись «Улица».
internal val streetLabelLambda: @Composable () -> Unit = {
    Text("Улица", fontSize = 16.sp)
}

// Вариант «Все».
internal val allTypesLabelLambda: @Composable () -> Unit = {
    Text("Все", fontSize = 18.sp)
}

// Подпись «Марка ПУ».
internal val meterBrandLabelLambda: @Composable () -> Unit = {
    Text("Марка ПУ", fontSize = 16.sp)
}

// Вариант «Все» для марки ПУ.
internal val allBrandsLabelLambda: @Composable () -> Unit = {
    Text("Все", fontSize = 18.sp)
}

// Иконка истории.
internal val historyIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.History,
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = AccentColor
    )
}
