/*
 * Builds the population filter form. Unlike the industrial form, every field is controlled:
 * values, histories and option lists come from one view model state, and each edit goes back
 * through update and copy. Reset only calls clear, and the fields redraw from the new state.
 * Streets are loaded for the given code when the screen starts. Choice fields, history fields,
 * number fields and ranges, and FlagRow checkboxes make up the form. FlagRow is internal, and
 * PromFilterScreen uses it as well.
 */
package com.alnotec.mobile.ui.screens.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/**
 * Population filter: street, house, codes, meter brand, amounts and flags. OK hands the SQL
 * condition built from them to onApply (empty when nothing is set) and keeps the typed values in
 * the filter history.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VedFilterScreen(
    code: String,
    onApply: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: VedFilterViewModel = koinViewModel(),
) {
    // One state object drives every field, so any single update recomposes the whole column from
    // it.
    val state by viewModel.state.collectAsState()
    // Runs on first composition and again whenever code changes; the street choices come from
    // state.streets afterwards.
    LaunchedEffect(code) { viewModel.loadStreets(code) }
    // The same build action as the industrial form, remembered per viewModel and onApply, but with
    // 1 where that form passes 0.
    val onDone = remember(viewModel, onApply) { FilterSqlBuildAction(onApply, viewModel, 1) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = vedFilterTitleLambda,
                navigationIcon = { IconButton(onClick = onBack, content = vedBackIconLambda) },
                actions = { TextButton(onClick = viewModel::clear, content = vedResetTextLambda) },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Picking the "all" entry sends an empty string, which makes streetName blank and
            // brings the all label back onto the button.
            ChoiceField(streetLabelLambda, allTypesLabelLambda, state.streetName, state.streets) { v ->
                viewModel.update { it.copy(streetName = v) }
            }
            // The last argument picks the keyboard: house uses text, and the code, account, IIN
            // and phone fields ask for digits.
            HistoryField("Дом", state.house, state.houseHistory, false) { v -> viewModel.update { it.copy(house = v) } }
            HistoryField("ОВМ", state.owmCode, state.owmCodeHistory, true) { v -> viewModel.update { it.copy(owmCode = v) } }
            HistoryField("Лицевой счёт", state.lc, state.lcHistory, true) { v -> viewModel.update { it.copy(lc = v) } }
            HistoryField("ИИН", state.iin, state.iinHistory, true) { v -> viewModel.update { it.copy(iin = v) } }
            HistoryField("Телефон", state.mobile, state.mobileHistory, true) { v -> viewModel.update { it.copy(mobile = v) } }
            HistoryField("Заводской номер", state.factNumber, state.factNumberHistory, false) { v ->
                viewModel.update { it.copy(factNumber = v) }
            }
            // The brand choices are taken from state.pokazStreets as it stands.
            ChoiceField(meterBrandLabelLambda, allBrandsLabelLambda, state.tmark, state.pokazStreets) { v ->
                viewModel.update { it.copy(tmark = v) }
            }
            // gday and boxNumber are single values, so they share one row at equal width.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                NumberField("График", state.gday, Modifier.weight(1f)) { v -> viewModel.update { it.copy(gday = v) } }
                NumberField("А/ящик", state.boxNumber, Modifier.weight(1f)) { v -> viewModel.update { it.copy(boxNumber = v) } }
            }
            // A range is two separate strings; nothing here checks that they parse or that from is
            // below to.
            RangeFields("Расход", state.consumptionFrom, state.consumptionTo,
                { v -> viewModel.update { it.copy(consumptionFrom = v) } }, { v -> viewModel.update { it.copy(consumptionTo = v) } })
            RangeFields("Общий долг", state.totalDebtFrom, state.totalDebtTo,
                { v -> viewModel.update { it.copy(totalDebtFrom = v) } }, { v -> viewModel.update { it.copy(totalDebtTo = v) } })
            RangeFields("Долг ОВМ", state.dolgowmFrom, state.dolgowmTo,
                { v -> viewModel.update { it.copy(dolgowmFrom = v) } }, { v -> viewModel.update { it.copy(dolgowmTo = v) } })
            RangeFields("Сумма оплаты", state.sumFrom, state.sumTo,
                { v -> viewModel.update { it.copy(sumFrom = v) } }, { v -> viewModel.update { it.copy(sumTo = v) } })
            // Opposite flags such as withGkp and withoutGkp are separate checkboxes, and the form
            // lets both be set at once.
            FlagRow("Без ОВМ", state.noWarehouse) { v -> viewModel.update { it.copy(noWarehouse = v) } }
            FlagRow("С ГКП", state.withGkp) { v -> viewModel.update { it.copy(withGkp = v) } }
            FlagRow("Без ГКП", state.withoutGkp) { v -> viewModel.update { it.copy(withoutGkp = v) } }
            FlagRow("Снято в этом месяце", state.readThisMonth) { v -> viewModel.update { it.copy(readThisMonth = v) } }
            FlagRow("Не снято в этом месяце", state.notReadThisMonth) { v -> viewModel.update { it.copy(notReadThisMonth = v) } }
            FlagRow("Просрочена поверка", state.verificationOverdue) { v -> viewModel.update { it.copy(verificationOverdue = v) } }
            FlagRow("Есть фото", state.hasLocalPhoto) { v -> viewModel.update { it.copy(hasLocalPhoto = v) } }
            FlagRow("Фото на сервере", state.hasRemotePhoto) { v -> viewModel.update { it.copy(hasRemotePhoto = v) } }
            FlagRow("Без фото", state.noLocalPhoto) { v -> viewModel.update { it.copy(noLocalPhoto = v) } }
            FlagRow("Фото не выгружено", state.notUploaded) { v -> viewModel.update { it.copy(notUploaded = v) } }
            FlagRow("С ЛПУ", state.withLpu) { v -> viewModel.update { it.copy(withLpu = v) } }
            FlagRow("Без ЛПУ", state.withoutLpu) { v -> viewModel.update { it.copy(withoutLpu = v) } }
            FlagRow("Нужно фото", state.photoNeeded) { v -> viewModel.update { it.copy(photoNeeded = v) } }
            FlagRow("Фото не нужно", state.photoNotNeeded) { v -> viewModel.update { it.copy(photoNotNeeded = v) } }
            FlagRow("С интеграцией", state.withLpuin) { v -> viewModel.update { it.copy(withLpuin = v) } }
            FlagRow("Без интеграции", state.withoutLpuin) { v -> viewModel.update { it.copy(withoutLpuin = v) } }
            FlagRow("Отключённые", state.disconnected) { v -> viewModel.update { it.copy(disconnected = v) } }
            FlagRow("С предписанием", state.withPredpis) { v -> viewModel.update { it.copy(withPredpis = v) } }
            FlagRow("Льготники", state.withLgot) { v -> viewModel.update { it.copy(withLgot = v) } }
            FlagRow("Вынос", state.withVynos) { v -> viewModel.update { it.copy(withVynos = v) } }
            FlagRow("КМН", state.withKmn) { v -> viewModel.update { it.copy(withKmn = v) } }
            FlagRow("С ботом", state.withBot) { v -> viewModel.update { it.copy(withBot = v) } }
            FlagRow("Без бота", state.withoutBot) { v -> viewModel.update { it.copy(withoutBot = v) } }
            Button(onClick = onDone, modifier = Modifier.fillMaxWidth().height(52.dp), content = vedDoneButtonLambda)
        }
    }
}

/** A pick from a list, with an "all" entry that clears the choice. */
@Composable
private fun ChoiceField(
    label: @Composable () -> Unit,
    allLabel: @Composable () -> Unit,
    value: String,
    options: List<String>,
    onSelect: (String) -> Unit,
) {
    // Each ChoiceField keeps its own open flag; any pick or dismiss closes the menu.
    var expanded by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
            label()
            Text(": ", fontSize = 16.sp)
            // A whitespace-only value also counts as blank and shows the all label.
            if (value.isBlank()) allLabel() else Text(value, fontSize = 16.sp)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The "all" entry always comes first and sends "" to clear the choice.
            DropdownMenuItem(text = allLabel, onClick = { expanded = false; onSelect("") })
            // Options are listed in the order given; a repeated option would appear twice.
            for (option in options) {
                DropdownMenuItem(text = { Text(option, fontSize = 16.sp) }, onClick = { expanded = false; onSelect(option) })
            }
        }
    }
}

/** A text field whose history button offers the values used recently. */
@Composable
private fun HistoryField(label: String, value: String, history: List<String>, numeric: Boolean, onChange: (String) -> Unit) {
    // Local open flag for this field's history menu only.
    var expanded by remember { mutableStateOf(false) }
    Box {
        // The text shown is the caller's value, so typed text appears only after the caller writes
        // it back to state.
        OutlinedTextField(
            value = value,
            onValueChange = onChange,
            label = { Text(label) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = if (numeric) KeyboardType.Number else KeyboardType.Text),
            trailingIcon = {
                if (history.isNotEmpty()) IconButton(onClick = { expanded = true }, content = historyIconLambda)
            },
            modifier = Modifier.fillMaxWidth(),
        )
        // The menu sits in the same Box as the text field, so it opens anchored to the field.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            for (item in history) {
                // A history pick goes through the same onChange as typing and replaces the whole
                // field value.
                DropdownMenuItem(text = { Text(item) }, onClick = { expanded = false; onChange(item) })
            }
        }
    }
}

/**
 * The Number keyboard only suggests digits; the input is not filtered, so any text reaches
 * onChange.
 */
@Composable
private fun NumberField(label: String, value: String, modifier: Modifier, onChange: (String) -> Unit) {
    // Controlled like HistoryField: value comes from the caller, and edits show only once state is
    // updated.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = modifier,
    )
}

/**
 * Builds "<label> от" and "<label> до" fields, each taking half of the row.
 */
@Composable
private fun RangeFields(label: String, from: String, to: String, onFrom: (String) -> Unit, onTo: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        NumberField("$label от", from, Modifier.weight(1f), onFrom)
        NumberField("$label до", to, Modifier.weight(1f), onTo)
    }
}

/**
 * Only the checkbox toggles; the Row has no click handler, so tapping the label does nothing.
 */
@Composable
internal fun FlagRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label, fontSize = 16.sp)
    }
}
