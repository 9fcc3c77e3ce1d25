/*
 * Shows a horizontally scrollable table of Proverka records for the given fsbdvcode, with data and
 * selection held by SvodViewModel. SvodScreen starts the load, collects uiState, and shows a
 * shimmer placeholder, a "no data" message, or a header row over a LazyColumn of SvodDataRow rows.
 * One ScrollState is passed to the header and to every data row, so all of them scroll sideways
 * together. The shared width constants keep the header cells lined up with the data cells. A row
 * tap writes the selected index into both SvodViewModel.selectedIndex and uiStateFlow, and a
 * refresh runs only after a confirmation dialog.
 */
package com.alnotec.mobile.ui.screens.svod

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnotec.mobile.domain.model.Proverka
import com.alnotec.mobile.ui.components.HelpIconButton
import com.alnotec.mobile.ui.components.ConfirmDialog
import com.alnotec.mobile.ui.components.shimmerLoading
import com.alnotec.mobile.util.DateUtils
import org.koin.androidx.compose.koinViewModel

// Цвета и размеры
val rowDefaultColor = Color(0xFF4CAF50)
/**
 * These colours are chosen in SvodDataRow: yellow for positive poteriM3, red for negative, light
 * blue for the selected row, and the default green when poteriM3 is zero.
 */
val rowPositiveColor = Color(0xFFFFEB3B)
val rowNegativeColor = Color(0xFFF44336)
val selectedRowColor = Color(0xFF95CBFF)
val headerColor = Color(0xFF6A1B9A)

/**
 * HeaderCell and DataCell both take these widths, so a header cell and the data cell under it must
 * use the same constant or the columns drift apart.
 */
val narrowWidth = 50.dp
val mediumWidth = 65.dp
val addressWidth = 160.dp
val dateWidth = 85.dp

/** Промежуток между строками таблицы: строки идут вплотную, их делит линия. */
val itemSpacing = 0.dp

/**
 * Draws one table row followed by a thin divider. The background is chosen with selection first
 * and the sign of poteriM3 second. For example, poteriM3 = -3 gives red, 5 gives yellow and 0
 * gives green, and a selected row is light blue whatever poteriM3 is.
 */
@Composable
fun SvodDataRow(
    proverka: Proverka,
    index: Int,
    selected: Boolean,
    localIwm: Int,
    scrollState: ScrollState,
    onClick: () -> Unit,
    onOwmClick: () -> Unit
) {
    val rowColor = when {
        selected -> selectedRowColor
        proverka.poteriM3 < 0 -> rowNegativeColor
        proverka.poteriM3 > 0 -> rowPositiveColor
        else -> rowDefaultColor
    }

    // Black text is used on the light backgrounds (selected or yellow). White text is used on red
    // and green.
    val textColor = if (selected || proverka.poteriM3 > 0) Color.Black else Color.White

    // Строка прокручивается по горизонтали общим scrollState вместе с заголовком.
    Column {
    // IntrinsicSize.Min makes the row as tall as its tallest cell, which can be the address at up
    // to four lines, and fillMaxHeight stretches the other cells to that height. The first cell
    // has its own clickable, so a tap there calls onOwmClick instead of the row's onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .horizontalScroll(scrollState)
            .background(rowColor)
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 1. ОВМ (Фиксированные 50dp)
            Box(
                modifier = Modifier
                    .width(narrowWidth)
                    .fillMaxHeight()
                    .clickable { onOwmClick() }
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // whcode is underlined to show it is tappable. On a selected row it turns blue,
                // because the row text is black there.
                Text(
                    text = "${proverka.whcode}",
                    color = if (selected) Color.Blue else textColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textDecoration = TextDecoration.Underline
                )
            }

            // 2. Текстовые поля
            DataCell(proverka.adres, addressWidth, textColor, textAlign = TextAlign.Start, maxLines = 4)
            // The cells below follow the header order in SvodScreen: kolab under "Аб", owm under
            // "ОВМ м3", and so on. Inserting or reordering a cell here needs the same change to
            // the header.
            DataCell("${proverka.kolab}", narrowWidth, textColor)
            DataCell("${proverka.owm}", mediumWidth, textColor)
            // This value comes from the caller rather than the record. SvodScreen takes it from
            // localIwmMap and uses 0 when whcode has no entry.
            DataCell("$localIwm", mediumWidth, textColor)
            DataCell("${proverka.iwmAb}", mediumWidth, textColor)
            DataCell("${proverka.poteriM3}", mediumWidth, textColor)
            DataCell("${proverka.poteri}", narrowWidth, textColor)
            DataCell("${proverka.nrmAb}", mediumWidth, textColor)
            DataCell("${proverka.owmAb}", mediumWidth, textColor)
            DataCell("${proverka.nrcAb}", mediumWidth, textColor)
            DataCell("${proverka.iwmProm}", mediumWidth, textColor)
            DataCell("${proverka.owmProm}", mediumWidth, textColor)
            DataCell("${proverka.normativ}", mediumWidth, textColor)
            DataCell("${proverka.gday}", narrowWidth, textColor)
            // This is the only cell that formats its value, using DateUtils.formatDate. The other
            // cells show the raw value through string templates.
            DataCell(DateUtils.formatDate(proverka.maxLastdate), dateWidth, textColor)
            DataCell("${proverka.maxLastcount}", mediumWidth, textColor)
            DataCell("${proverka.maxCurrcount}", mediumWidth, textColor)
        }

        // Разделитель
        HorizontalDivider(
            thickness = 0.5.dp, 
            color = Color.Black.copy(alpha = 0.1f)
        )
    }
}

/**
 * Each cell has a fixed width and fills the row height set by IntrinsicSize.Min. A cell with more
 * than one line lets extra text show instead of cutting it off, and a one-line cell ends in an
 * ellipsis.
 */
@Composable
private fun DataCell(
    text: String,
    width: Dp,
    color: Color,
    textAlign: TextAlign = TextAlign.Center,
    maxLines: Int = 1
) {
    Text(
        text = text,
        modifier = Modifier
            .width(width)
            .fillMaxHeight()
            .padding(horizontal = 4.dp, vertical = 2.dp),
        color = color,
        fontSize = 13.sp,
        textAlign = textAlign,
        lineHeight = 14.sp,
        overflow = if (maxLines > 1) TextOverflow.Visible else TextOverflow.Ellipsis,
        maxLines = maxLines
    )
}

/**
 * Таблица свода показаний.
 *
 * Отображение данных о показаниях счетчиков.
 * Подключена к SvodViewModel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SvodScreen(
    fsbdvcode: String,
    onBack: () -> Unit,
    onOwmClick: (Int) -> Unit,
    onHelp: () -> Unit = {},
    model: SvodViewModel = koinViewModel()
) {
    // DATA SYNC: Загружаем данные при входе на экран
    LaunchedEffect(fsbdvcode) {
        // The effect is keyed by fsbdvcode, so load runs on first entry and again only when the
        // code changes. Recomposition alone does not reload.
        model.load(fsbdvcode)
    }
    
    val state by model.uiState.collectAsState()
    // This horizontal scroll state is shared by the header and all rows. listState below is
    // separate and drives only the vertical list.
    val scrollState = rememberScrollState()
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    
    // Автоскролл к выбранной строке после загрузки данных
    var showRefreshDialog by remember { mutableStateOf(false) }
    // hasScrolled is remembered, so the automatic scroll to the selected row happens at most once
    // while the screen stays in composition.
    var hasScrolled by remember { mutableStateOf(false) }
    
    // The effect is keyed by the record count, so it runs again only when the size changes. For
    // example, with selectedIndex 7 and records going from 0 to 20, it scrolls to item 7 and sets
    // hasScrolled. With selectedIndex 25 and 20 records the check fails and hasScrolled stays
    // false, so a later change in size can still scroll.
    LaunchedEffect(state.records.size) {
        // Скроллим только при первой загрузке данных (и если selectedIndex выбран)
        if (!hasScrolled && state.selectedIndex >= 0 && state.records.isNotEmpty() && state.selectedIndex < state.records.size) {
            listState.scrollToItem(state.selectedIndex)
            hasScrolled = true
        }
    }
    
    // When lastSyncDate is null the title is just "СВОД". Otherwise the formatted sync time is
    // added in brackets.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { 
                    val dateSuffix = state.lastSyncDate?.let { " [ ${DateUtils.formatDateTime(it)} ]" } ?: ""
                    Text(
                        "СВОД$dateSuffix", 
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    ) 
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                },
                actions = {
                    HelpIconButton(onClick = onHelp)
                    if (state.isSyncing) {
                        // The spinner shows while syncing, and the refresh button is disabled at
                        // the same time, so no second refresh can be requested until the sync
                        // ends.
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    IconButton(
                        onClick = { showRefreshDialog = true },
                        enabled = !state.isSyncing
                    ) {
                        Icon(Icons.Default.Refresh, contentDescription = "Обновить данные с сервера")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = headerColor,
                    navigationIconContentColor = Color.White,
                    titleContentColor = Color.White
                )
            )
        }
    ) { padding ->
        if (state.isLoading) {
            // isLoading is checked first, so the placeholder replaces the table even when records
            // are already present.
            androidx.compose.foundation.layout.Box(modifier = Modifier.padding(padding)) {
                shimmerLoading(rows = 12, columns = 6)
            }
        } else if (state.records.isEmpty()) {
            // The empty message appears only after loading has finished and the list is empty.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center
            ) {
                Text("Нет данных", color = Color.Gray)
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                verticalArrangement = Arrangement.Top
            ) {
                // Заголовок таблицы (также с горизонтальным скроллом через state)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(scrollState)
                        .background(headerColor.copy(alpha = 0.1f))
                        .padding(vertical = 6.dp),
                    horizontalArrangement = Arrangement.Start 
                ) {
                    // The labels and widths match the cell order in SvodDataRow one for one. The
                    // "\n" breaks put each label on up to three lines.
                    HeaderCell("ОВМ", narrowWidth)
                    HeaderCell("Адрес", addressWidth)
                    HeaderCell("Аб", narrowWidth)
                    HeaderCell("ОВМ\nм3", mediumWidth)
                    HeaderCell("ИВМ\nтут", mediumWidth)
                    HeaderCell("ИВМ\nАСУ", mediumWidth)
                    HeaderCell("м3\nпот", mediumWidth)
                    HeaderCell("%\nпот", narrowWidth)
                    HeaderCell("НРМ", mediumWidth)
                    HeaderCell("ДоНЧ", mediumWidth)
                    HeaderCell("НРЦ", mediumWidth)
                    HeaderCell("Пром", mediumWidth)
                    HeaderCell("Пром\nОВМ", mediumWidth)
                    HeaderCell("Норм", mediumWidth)
                    HeaderCell("Гр", narrowWidth)
                    HeaderCell("Дата\nснят", dateWidth)
                    HeaderCell("Пред\nПок", mediumWidth)
                    HeaderCell("Тек\nПок", mediumWidth)
                }

                // This divider separates the fixed header from the list, which scrolls vertically
                // on its own under it.
                HorizontalDivider(
                    thickness = 1.dp, 
                    color = headerColor.copy(alpha = 0.3f)
                )

                // Тело таблицы (LazyColumn)
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = listState
                ) {
                    // Items have no key, so the list identifies rows by position and keeps the
                    // selection by index, not by record.
                    itemsIndexed(state.records) { index, proverka ->
                        val onRowClick = remember(index) {
                            {
                                // The index is stored on SvodViewModel itself, not only on this
                                // instance. It is also copied into uiStateFlow, which makes
                                // state.selectedIndex change and the rows recolour.
                                // remember(index) gives each position the same lambda on every
                                // recomposition.
                                SvodViewModel.selectedIndex = index
                                model.uiStateFlow.value = model.uiStateFlow.value.copy(selectedIndex = index)
                            }
                        }
                        // The lambda is remembered per whcode and keeps the onOwmClick it captured
                        // when it was first created.
                        val onRowOwm = remember(proverka.whcode) { { onOwmClick(proverka.whcode) } }
                        // Only the row whose index equals state.selectedIndex is drawn as
                        // selected. A value of -1 selects no row.
                        val selected = index == state.selectedIndex
                        
                        SvodDataRow(
                            proverka = proverka,
                            index = index,
                            selected = selected,
                            localIwm = state.localIwmMap[proverka.whcode] ?: 0,
                            scrollState = scrollState,
                            onClick = onRowClick,
                            onOwmClick = onRowOwm
                        )
                    }
                }

                // Нижняя панель
                Surface(
                    tonalElevation = 2.dp,
                    shadowElevation = 4.dp
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The count shows the full size of the list, not the number of rows
                        // visible on screen.
                        Text(
                            "Записей: ${state.records.size}",
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelMedium
                        )
                        // The row number is shown one-based, so index 0 appears as "Строка: 1".
                        // The text is hidden while nothing is selected.
                        if (state.selectedIndex >= 0) {
                            Text(
                                "Строка: ${state.selectedIndex + 1}",
                                style = MaterialTheme.typography.labelMedium,
                                color = Color.Gray
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialog sits outside the Scaffold and depends only on showRefreshDialog. Confirming
    // closes it and calls refresh only when model.currentKey is not blank. Dismissing just closes
    // it.
    if (showRefreshDialog) {
        ConfirmDialog(
            title = "Обновление СВОД",
            message = "Загрузить свежие данные с сервера?",
            onConfirm = {
                showRefreshDialog = false
                if (model.currentKey.isNotBlank()) model.refresh()
            },
            onDismiss = { showRefreshDialog = false }
        )
    }
}

/**
 * A header cell has a fixed width but no fillMaxHeight. Labels longer than three lines are clipped
 * rather than ellipsized.
 */
@Composable
private fun HeaderCell(text: String, width: Dp) {
    Text(
        text = text,
        modifier = Modifier.width(width).padding(horizontal = 2.dp),
        fontSize = 11.sp,
        fontWeight = FontWeight.Black,
        color = headerColor,
        textAlign = TextAlign.Center,
        lineHeight = 12.sp,
        overflow = TextOverflow.Clip,
        maxLines = 3
    )
}
