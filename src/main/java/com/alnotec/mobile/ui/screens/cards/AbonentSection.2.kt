package com.alnotec.mobile.ui.screens.cards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.runtime.Composable
import com.alnotec.mobile.domain.model.Prom
import com.alnotec.mobile.ui.theme.PrimaryColor

@Composable
fun AbonentSection(prom: Prom) {
    // The section title and the first row label are the same text; rows keep the fixed order naim,
    // adres, mesto.
    PromInfoSection("Абонент", Icons.Filled.Business, PrimaryColor) {
        InfoRow("Абонент", prom.naim)
        InfoRow("Адрес", prom.adres)
        InfoRow("Место", prom.mesto)
    }
}
