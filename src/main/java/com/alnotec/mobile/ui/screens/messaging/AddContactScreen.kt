/*
 * Collects account, name, address, mobile and email in a form and, on save, builds a Contact from
 * them for onContactSelected. Each field lives in rememberSaveable state, so typed input survives
 * rotation and recreation of the activity. The account and mobile fields accept only digits. The
 * save button is enabled once a mobile number is present, and saving neither clears the form nor
 * navigates; both are left to the callbacks.
 */
package com.alnotec.mobile.ui.screens.messaging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.alnotec.mobile.domain.model.Contact
import java.util.Date

/**
 * Form for a new contact of the user [fcmToken] (the login the contact is stored under). Saving
 * hands the contact to [onContactSelected].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddContactScreen(
    fcmToken: String,
    onContactSelected: (Contact) -> Unit,
    onBack: () -> Unit,
) {
    // Kept as a string; the account is parsed only on save, so it may hold leading zeros or be
    // empty while typing.
    var conscode by rememberSaveable { mutableStateOf("") }
    var name by rememberSaveable { mutableStateOf("") }
    var adres by rememberSaveable { mutableStateOf("") }
    var mobile by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Новый контакт") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(color = 4278223759L), navigationIconContentColor = Color.White, titleContentColor = Color.White),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Non-digits are dropped in onValueChange, so pasted spaces or dashes never reach
            // state, and the account is either empty or parses unless it exceeds the Int range.
            OutlinedTextField(
                value = conscode,
                onValueChange = { conscode = it.filter(Char::isDigit) },
                label = { Text("Лицевой счёт") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth(),
            )
            // Name and address are stored as typed; surrounding spaces are trimmed only when the
            // contact is built.
            OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("ФИО") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = adres, onValueChange = { adres = it }, label = { Text("Адрес") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            // The phone keyboard can still type symbols such as + or *, which the filter removes,
            // so the saved mobile is bare digits; for example "+7 900" becomes "7900".
            OutlinedTextField(
                value = mobile,
                onValueChange = { mobile = it.filter(Char::isDigit) },
                label = { Text("Мобильный") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth(),
            )
            // Email is not checked for format; only surrounding spaces are trimmed on save.
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                label = { Text("Email") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth(),
            )
            // Reads the fields at click time: login is fcmToken, ddate is the moment of saving,
            // and an empty or too long account becomes 0 through toIntOrNull, e.g. "0042" gives 42
            // and "" gives 0. The mobile must be non-empty to enable the button.
            Button(
                onClick = {
                    onContactSelected(
                        Contact(
                            login = fcmToken,
                            conscode = conscode.toIntOrNull() ?: 0,
                            name = name.trim(),
                            adres = adres.trim(),
                            mobile = mobile,
                            email = email.trim(),
                            ddate = Date(),
                        )
                    )
                },
                enabled = mobile.isNotEmpty(),
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Сохранить") }
        }
    }
}
