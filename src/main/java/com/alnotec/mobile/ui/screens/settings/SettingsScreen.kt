/*
 * Builds the settings screen: a Scaffold with top bar, snackbar host and a scrolling content
 * object, two PIN dialogs drawn over it, and reusable rows for collapsible sections, switches, a
 * font-size stepper, colour swatches and dropdown choices. SettingsScreen owns the section
 * expansion flags and dialog flags as remembered state and hands them to SettingsScreenContent,
 * which reads and flips them. UI state is collected from the view model, and changes to its error
 * or success message start snackbar effects. The three dropdown rows share ChoiceRow, which owns
 * the menu's open flag and asks each caller for one click handler per option.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.ui.screens.pin.PinViewModel
import com.alnotec.mobile.ui.screens.pin.pinLength
import com.alnotec.mobile.ui.theme.appThemes
import org.koin.androidx.compose.koinViewModel
import settings.DismissAction
import settings.FontSizeAdjuster
import settings.StringCallbackAction

/**
 * Экран настроек: разделы сворачиваются, изменения применяются кнопкой в верхней панели.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenOnboarding: () -> Unit,
    onOpenVoiceWords: () -> Unit,
    onOpenAbout: () -> Unit,
    settingsViewModel: SettingsViewModel = koinViewModel(),
    pinViewModel: PinViewModel = koinViewModel(),
) {
    // Reading uiState.value anywhere below subscribes that spot, so each new state from the view
    // model recomposes it.
    val uiState = settingsViewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Only the server section starts expanded. These plain remember flags last only while
    // SettingsScreen stays in composition.
    val serverToggle = remember { mutableStateOf(true) }
    val syncToggle = remember { mutableStateOf(false) }
    val photoToggle = remember { mutableStateOf(false) }
    val backupToggle = remember { mutableStateOf(false) }
    val themeToggle = remember { mutableStateOf(false) }
    val micToggle = remember { mutableStateOf(false) }
    val securityToggle = remember { mutableStateOf(false) }
    val helpToggle = remember { mutableStateOf(false) }
    val showPinDialog = remember { mutableStateOf(false) }
    val showChangePin = remember { mutableStateOf(false) }

    // The effect is keyed on the error value, so it restarts only when that value changes. The
    // same error emitted twice in a row does not start it again.
    LaunchedEffect(uiState.value.error) { showSettingsError(uiState.value, snackbarHostState, settingsViewModel) }
    // A null message shows nothing. showSnackbar suspends while the snackbar is visible, and a new
    // message cancels this run and starts a fresh one.
    LaunchedEffect(uiState.value.successMessage) {
        uiState.value.successMessage?.let { snackbarHostState.showSnackbar(it) }
    }

    // The content object is rebuilt only when a view model or one of the four callbacks changes.
    // The state holders are remembered once, so they can be left out of the keys. onBack is left
    // out because only the top bar uses it.
    val content = remember(settingsViewModel, pinViewModel, onOpenVoiceWords, onOpenHelp, onOpenOnboarding, onOpenAbout) {
        SettingsScreenContent(
            serverToggle, syncToggle, photoToggle, backupToggle, themeToggle, micToggle, securityToggle, helpToggle,
            settingsViewModel, uiState, onOpenVoiceWords, pinViewModel, showPinDialog, showChangePin,
            onOpenHelp, onOpenOnboarding, onOpenAbout,
        )
    }
    // The Scaffold's inner padding is passed straight to the content object, which applies it
    // outside its scroll.
    Scaffold(
        topBar = { SettingsTopAppBar(onBack, settingsViewModel, uiState.value) },
        snackbarHost = { SettingsSnackbarHost(snackbarHostState) },
    ) { padding -> content(padding) }

    // Each dialog is composed only while its flag is true. Closing one removes it from composition
    // together with its remembered state.
    if (showPinDialog.value) {
        // The callback gets both view models and the dialog flag itself. It is remembered per pair
        // of view models, so it stays the same across recompositions while the dialog is open.
        val onPinSet = remember(pinViewModel, settingsViewModel) { PinSetupCallback(pinViewModel, settingsViewModel, showPinDialog) }
        PinCodeDialog("Новый PIN-код", onConfirm = { onPinSet(it) }, onDismiss = { showPinDialog.value = false })
    }
    // On confirm, changePin runs before the dialog flag is cleared. Dismissing only clears the
    // flag.
    if (showChangePin.value) {
        PinCodeDialog(
            "Сменить PIN-код",
            onConfirm = {
                pinViewModel.changePin(it)
                showChangePin.value = false
            },
            onDismiss = { showChangePin.value = false },
        )
    }
}

/** Ввод PIN-кода из [pinLength] цифр. */
@Composable
private fun PinCodeDialog(title: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    // This state is remembered inside the dialog, so each time the dialog opens the entry starts
    // empty.
    val pin = remember { mutableStateOf("") }
    // An edit is kept only if it has at most pinLength characters and all of them are digits.
    // Otherwise the previous text stays. Clearing the field is allowed, since all() is true on an
    // empty string. If pinLength is 4, "12a" and "12345" are rejected, and Apply is enabled only
    // at exactly four digits.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontWeight = FontWeight.SemiBold) },
        text = {
            OutlinedTextField(
                value = pin.value,
                onValueChange = { v -> if (v.length <= pinLength && v.all { it.isDigit() }) pin.value = v },
                label = { Text("$pinLength цифры") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
            )
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(pin.value) }, enabled = pin.value.length == pinLength) {
                // Passes the button's RowScope through to the shared icon-and-label content.
                SettingsApplyButtonContent(this)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { SettingsCancelButtonContent(this) } },
    )
}

/**
 * The whole header row is the click target for onToggle. The chevron only mirrors the expanded
 * argument, so the caller owns the open state.
 */
@JvmName("SettingsSection")
@Composable
fun SettingsSection(
    title: String,
    icon: ImageVector,
    iconColor: Color,
    expanded: Boolean,
    onToggle: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onToggle)
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icon, contentDescription = null, tint = iconColor)
                Spacer(Modifier.width(12.dp))
                Text(title, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                Icon(if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, contentDescription = null)
            }
            // The body wrapper is remembered per content lambda. If the caller passes a new lambda
            // on a recomposition, a new wrapper is built.
            val body = remember(content) { SettingsSectionAnimatedContent(content) }
            // AnimatedVisibility animates the body in and out, and the wrapper receives the
            // animation scope.
            AnimatedVisibility(visible = expanded) { body(this) }
        }
    }
}

/**
 * A row with an icon, a title filling the free width, and a Switch. The checked value comes from
 * the caller, and enabled defaults to true.
 */
@Composable
fun SettingsSwitch(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    icon: ImageVector,
    enabled: Boolean = true,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(12.dp))
        Text(title, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}

/** Размер шрифта списка, 8..24. */
@Composable
fun FontSizeRow(title: String, value: Int, onChange: (Int) -> Unit) {
    // Both handlers are rebuilt whenever value or onChange changes, so each click works from the
    // value currently shown.
    val smaller = remember(value, onChange) { FontSizeAdjuster(value, 0, onChange) }
    val larger = remember(value, onChange) { FontSizeAdjuster(value, 1, onChange) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f))
        IconButton(onClick = smaller) { Icon(Icons.Filled.Remove, contentDescription = "Меньше") }
        Text("$value", fontWeight = FontWeight.SemiBold)
        IconButton(onClick = larger) { Icon(Icons.Filled.Add, contentDescription = "Больше") }
    }
}

/**
 * These literals are Long because they exceed Int.MAX_VALUE. toInt keeps the low 32 bits, so the
 * ARGB values with an FF alpha become negative Ints, which is the form compared with value.
 */
private val colorChoices = listOf(
    0xFFFFFFFF, 0xFFC8E6C9, 0xFFFFC107, 0xFFB0BEC5, 0xFFD6E4F0,
    0xFFFFFF00, 0xFF87CEFA, 0xFFDCDCDC, 0xFF00FF00, 0xFFFF7F50,
).map { it.toInt() }

/** Цвет строки (ARGB) из набора. */
@Composable
fun ColorPickerRow(title: String, value: Int, onChange: (Int) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(title)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(top = 4.dp)) {
            // A swatch counts as selected only on exact Int equality, so a value outside this list
            // highlights nothing. The selected swatch gets a 3.dp black ring and the others a 1.dp
            // grey one. Clicking calls onChange even if that swatch is already selected.
            colorChoices.forEach { argb ->
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .background(Color(argb), CircleShape)
                        .border(if (argb == value) 3.dp else 1.dp, if (argb == value) Color.Black else Color.Gray, CircleShape)
                        .clickable { onChange(argb) },
                )
            }
        }
    }
}

@Composable
private fun <T> ChoiceRow(title: String, current: String, options: List<Pair<T, String>>, select: (T, MutableState<Boolean>) -> () -> Unit) {
    // The open flag is local to each ChoiceRow, and callers see it only through the select
    // factory.
    val expanded = remember { mutableStateOf(false) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f))
        Box {
            TextButton(onClick = { expanded.value = true }) {
                Text(current)
                Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
            }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                options.forEach { (v, label) ->
                    val onClick = select(v, expanded)
                    DropdownMenuItem(text = { Text(label) }, onClick = onClick)
                }
            }
        }
    }
}

private val darkModes = listOf(0 to "Как в системе", 1 to "Светлая", 2 to "Тёмная")

/** Тема: 0 — как в системе, 1 — светлая, 2 — тёмная. */
@Composable
fun DarkModeRow(value: Int, onChange: (Int) -> Unit) {
    // An unknown value falls back to its number as the label, so 5 would show "5".
    ChoiceRow("Тема", darkModes.firstOrNull { it.first == value }?.second ?: "$value", darkModes) { v, expanded ->
        DismissAction(onChange, v, expanded, 0)
    }
}

/** Цветовая схема из набора тем приложения. */
@Composable
fun ThemeSchemeRow(value: Int, onChange: (Int) -> Unit) {
    // Scheme indices double as the stored values. getOrNull keeps an out-of-range value such as -1
    // from throwing and shows it as text instead.
    val schemes = appThemes.mapIndexed { i, t -> i to t.name }
    ChoiceRow("Цветовая схема", schemes.getOrNull(value)?.second ?: "$value", schemes) { v, expanded ->
        DismissAction(onChange, v, expanded, 1)
    }
}

private val voiceLangs = listOf("auto" to "Авто", "ru-RU" to "Русский", "kk-KZ" to "Қазақша")

/** Язык распознавания речи: auto | ru-RU | kk-KZ. */
@Composable
fun VoiceLangRow(value: String, onChange: (String) -> Unit) {
    // An unknown language code is shown as the raw code.
    ChoiceRow("Язык распознавания", voiceLangs.firstOrNull { it.first == value }?.second ?: value, voiceLangs) { v, expanded ->
        val select = StringCallbackAction(onChange, v)
        // The selection callback runs first and the menu is closed after it, both from the same
        // click.
        val onClick: () -> Unit = {
            select.invoke()
            expanded.value = false
        }
        onClick
    }
}
