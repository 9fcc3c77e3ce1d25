/*
 * Builds the industrial-meter filter form. Each text input keeps its own text and sends every edit
 * into the view model through updateFilter and copy. The checkboxes are the opposite: they read
 * their checked value back from the view model state. Reset calls clear and then bumps generation,
 * which gives the column a new key, so every PromFilterInput is rebuilt with empty text. Without
 * that key the inputs would keep their old text after the filter was cleared. OK runs one
 * remembered build action.
 */
package com.alnotec.mobile.ui.screens.filter

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel

/**
 * Industrial filter: contract, subscriber, OWM, name, address, meter, place, reading and photo
 * flags and a consumption range. OK hands the SQL condition to onApply; reset clears every field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromFilterScreen(
    onApply: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: PromFilterViewModel = koinViewModel(),
) {
    // Only the FlagRow checkboxes read this state; the text inputs never read the filter back, so
    // a state change does not rewrite their text.
    val state by viewModel.stateView.collectAsState()
    // The inputs keep their own text; a reset gives them new keys, so they start empty again.
    var generation by remember { mutableIntStateOf(0) }
    // Keyed on viewModel and onApply, so the Button gets the same action object on every
    // recomposition and a new one only when either changes.
    val onDone = remember(viewModel, onApply) { FilterSqlBuildAction(onApply, viewModel, 0) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = promFilterTitleLambda,
                navigationIcon = { IconButton(onClick = onBack, content = promBackIconLambda) },
                actions = {
                    TextButton(onClick = { viewModel.clear(); generation++ }, content = promResetTextLambda)
                },
            )
        },
    ) { padding ->
        key(generation) {
            // The scaffold padding is applied before verticalScroll, so the insets stay fixed,
            // while the inner 12.dp padding scrolls with the fields.
            Column(
                Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each input replaces one field of the filter through copy and leaves the others
                // as they are; the lambda gets the whole current text on every keystroke.
                PromFilterInput("№ договора", true, Modifier.fillMaxWidth()) { v -> viewModel.updateFilter { it.copy(nplat = v) } }
                PromFilterInput("Код абонента", true, Modifier.fillMaxWidth()) { v -> viewModel.updateFilter { it.copy(aboncode = v) } }
                PromFilterInput("ОВМ", true, Modifier.fillMaxWidth()) { v -> viewModel.updateFilter { it.copy(whcode = v) } }
                PromFilterInput("Наименование", false, Modifier.fillMaxWidth()) { v -> viewModel.updateFilter { it.copy(naim = v) } }
                PromFilterInput("Адрес", false, Modifier.fillMaxWidth()) { v -> viewModel.updateFilter { it.copy(adres = v) } }
                PromFilterInput("Заводской номер", false, Modifier.fillMaxWidth()) { v -> viewModel.updateFilter { it.copy(factnumb = v) } }
                PromFilterInput("Место установки", false, Modifier.fillMaxWidth()) { v -> viewModel.updateFilter { it.copy(mesto = v) } }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both range ends take weight 1f, so they split the row width equally; their
                    // text goes to the filter as typed, with nothing parsed or compared here.
                    PromFilterInput("Расход от", true, Modifier.weight(1f)) { v -> viewModel.updateFilter { it.copy(consumptionFrom = v) } }
                    PromFilterInput("Расход до", true, Modifier.weight(1f)) { v -> viewModel.updateFilter { it.copy(consumptionTo = v) } }
                }
                // The checkbox is controlled: a tap only shows as checked once the view model
                // emits the updated state.
                FlagRow("Показание снято", state.snyato) { v -> viewModel.updateFilter { it.copy(snyato = v) } }
                FlagRow("Показание не снято", state.notSnyato) { v -> viewModel.updateFilter { it.copy(notSnyato = v) } }
                FlagRow("С фото", state.photoYes) { v -> viewModel.updateFilter { it.copy(photoYes = v) } }
                FlagRow("Без фото", state.photoNo) { v -> viewModel.updateFilter { it.copy(photoNo = v) } }
                Button(onClick = onDone, modifier = Modifier.fillMaxWidth().height(52.dp), content = promDoneButtonLambda)
            }
        }
    }
}

/** A labelled filter input holding its own text; numeric brings up the digit keyboard. */
@Composable
fun PromFilterInput(label: String, numeric: Boolean, modifier: Modifier = Modifier, onValueChange: (String) -> Unit) {
    // The remember has no key, so the text survives recomposition and starts empty on every new
    // composition; the screen's key(generation) relies on this to reset the field.
    var text by remember { mutableStateOf("") }
    // The local text is set first so the field shows the keystroke at once, and then the same text
    // is forwarded to the caller.
    OutlinedTextField(
        value = text,
        onValueChange = { text = it; onValueChange(it) },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = if (numeric) KeyboardType.Number else KeyboardType.Text),
        modifier = modifier,
    )
}
