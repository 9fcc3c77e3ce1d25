/*
 * Lets the user edit the extra phrases that trigger each voice command. The saved JSON is read
 * once, and each command's phrase list is joined into one comma-separated string in a snapshot
 * state map. The text fields edit that map directly. The toolbar's save action is built once from
 * the map, repository, coroutine scope and snackbar host. saveVoiceWordsBlock writes a JSON object
 * mapping each key to a JSONArray of its phrases through the repository, then shows a confirmation
 * snackbar.
 */
package com.alnotec.mobile.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.repository.SettingsRepository
import com.alnotec.mobile.util.voice.VoiceWordKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject
import org.koin.compose.koinInject

/**
 * Свои слова для голосовых команд: по команде — фразы через запятую. They are stored as the JSON
 * object that [VoiceWordKeys.parseKeyMap] reads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoiceWordsScreen(onBack: () -> Unit) {
    val repository: SettingsRepository = koinInject()
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // A snapshot map, so each edit recomposes the matching field. It is remembered only while the
    // screen stays in composition, so leaving the screen discards unsaved text.
    val words = remember { mutableStateMapOf<String, String>() }

    // Runs once when the screen enters composition. first() takes the current stored value and
    // stops collecting, so later repository changes are not reloaded while the screen is open.
    LaunchedEffect(Unit) {
        val saved = VoiceWordKeys.parseKeyMap(repository.voiceCustomWordsFlow.first())
        // Every known command gets an entry, "" when nothing is saved for it, and keys absent from
        // VoiceWordKeys.commands are not loaded. A saved list of phrases A and B becomes "A, B".
        VoiceWordKeys.commands.forEach { (key, _) -> words[key] = saved[key]?.joinToString(", ") ?: "" }
    }
    // Keyed on repository only; the action holds this same map instance, so it sees edits made
    // after it was created.
    val onSave = remember(repository) { VoiceWordsLaunchAction(snackbarHostState, words, repository, scope) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Голосовые слова") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад") }
                },
                actions = {
                    IconButton(onClick = { onSave.invoke() }) { Icon(Icons.Filled.Save, contentDescription = "Сохранить") }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The command key is the item key, so each field keeps its identity if the command
            // list changes order.
            items(VoiceWordKeys.commands, key = { it.first }) { (key, label) ->
                OutlinedTextField(
                    value = words[key] ?: "",
                    onValueChange = { words[key] = it },
                    label = { Text(label) },
                    supportingText = { Text("Фразы через запятую") },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/** The save step that [VoiceWordsLaunchAction] launches: key → phrases as one JSON object. */
fun saveVoiceWordsBlock(
    repository: SettingsRepository,
    words: Map<String, List<String>>,
    snackbarHostState: SnackbarHostState,
): suspend CoroutineScope.() -> Unit = {
    val json = JSONObject()
    words.forEach { (key, phrases) -> json.put(key, JSONArray(phrases)) }
    repository.setVoiceCustomWords(json.toString())
    snackbarHostState.showSnackbar("Голосовые слова сохранены")
}
