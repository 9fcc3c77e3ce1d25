/*
 * Drives account registration from CreateAccountViewModel: the screen collects its state, asks it
 * once to load subdivisions, and sends every edit (search, selection, login, password, submit)
 * back through its setters. The only value computed here is the visible list, which is filtered
 * locally from the trimmed query, while the view model keeps the full list and the raw query. A
 * subdivision is picked with a radio row keyed by its code. The submit button is blocked while
 * loading. A success flag raises a dialog whose close hands control to onSuccess.
 */
package com.alnotec.mobile.ui.screens.account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import screens.CreateAccountResetAction

/**
 * Регистрация учётной записи: подразделение из списка сервера, логин и пароль.
 * The list is filtered here by the search text; the view model keeps only the query.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateAccountScreen(
    onBack: () -> Unit,
    onSuccess: () -> Unit,
    viewModel: CreateAccountViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val clearSearch = remember(viewModel) { CreateAccountResetAction(viewModel) }

    // Keyed on Unit, so the load runs once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadSubdivisions() }

    // Trimming means a query of only spaces shows the full list, and " 12 " matches on "12". That
    // is case-insensitive, against either the name or the code, so a code "1203" or a name
    // containing "12" is kept.
    val query = state.searchQuery.trim()
    val shown = if (query.isEmpty()) state.subdivisions else state.subdivisions.filter {
        it.name.contains(query, ignoreCase = true) || it.fsbdvcode.contains(query, ignoreCase = true)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Регистрация") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = state.searchQuery,
                onValueChange = viewModel::setSearchQuery,
                label = { Text("Поиск подразделения") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                trailingIcon = {
                    if (state.searchQuery.isNotEmpty()) {
                        // The clear button appears only while the raw query is non-empty, so
                        // clearing needs no extra guard.
                        IconButton(onClick = { clearSearch.invoke() }) {
                            Icon(Icons.Filled.Clear, contentDescription = "Очистить")
                        }
                    }
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // weight(1f) gives the list whatever height is left, so the login, password and button
            // below stay on screen however long the list is.
            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                // The code is the item key, so codes must be unique within the list; LazyColumn
                // rejects duplicate keys.
                items(shown, key = { it.fsbdvcode }) { sub ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { viewModel.selectSubdivision(sub.fsbdvcode) }
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Selection is compared by code rather than by position, so the chosen
                        // subdivision stays selected when filtering hides it or moves it.
                        RadioButton(
                            selected = sub.fsbdvcode == state.selectedFsbdvcode,
                            onClick = { viewModel.selectSubdivision(sub.fsbdvcode) },
                        )
                        Text("${sub.fsbdvcode} — ${sub.name}")
                    }
                }
            }
            OutlinedTextField(
                value = state.login,
                onValueChange = viewModel::setLogin,
                label = { Text("Логин") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = state.password,
                onValueChange = viewModel::setPassword,
                label = { Text("Пароль") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // The error line appears only while the state holds a message; a null error takes no
            // space.
            state.error?.let {
                Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            // Disabling the button while isLoading is true keeps register from being called again
            // before the current request finishes. The spinner takes the label's place for that
            // time.
            Button(
                onClick = viewModel::register,
                enabled = !state.isLoading,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
            ) {
                if (state.isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                } else {
                    Text("Создать учётную запись")
                }
            }
        }
    }

    // The dialog stays up as long as success is true. Both tapping outside and OK call onSuccess,
    // so leaving the screen is up to the caller. A null message shows an empty body.
    if (state.success) {
        AlertDialog(
            onDismissRequest = onSuccess,
            title = { Text("Учётная запись создана") },
            text = { Text(state.successMessage ?: "") },
            confirmButton = { TextButton(onClick = onSuccess) { Text("OK") } },
        )
    }
}
