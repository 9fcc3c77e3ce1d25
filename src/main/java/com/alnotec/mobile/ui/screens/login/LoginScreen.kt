/*
 * Draws the sign-in card on a blue gradient and sends every input to LoginViewModel, whose uiState
 * flow is the single source for field values, the loading flag, the error and the
 * device-confirmation status. Text and checkbox changes go through handler objects remembered per
 * view model. The submit and status-check buttons call the view model directly, and the two text
 * links call the caller's callbacks. Two effects drive the screen: a one-time effect given
 * contentVisible, which gates the animated card, and an effect that runs onSuccessEffect with
 * onLoginSuccess each time loggedInUser changes. While isLoading is true, the fields, the checkbox
 * row's buttons and the submit button are disabled.
 */
package com.alnotec.mobile.ui.screens.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/**
 * Экран входа: код контролера, пароль, «Оставаться в системе».
 * [onContactSelected] opens the registration screen and [onSkip] the login help (the route names
 * them so).
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onContactSelected: () -> Unit,
    onSkip: () -> Unit,
    viewModel: LoginViewModel = koinViewModel(),
) {
    // The state is kept as a State object rather than a delegate, so every read below goes through
    // .value and recomposes when the view model emits.
    val uiState = viewModel.uiState.collectAsState()
    // Password visibility is local to this composition; remember keeps it across recompositions
    // but not across configuration changes.
    val passwordVisible = remember { mutableStateOf(false) }
    val contentVisible = remember { mutableStateOf(false) }
    // Handlers are remembered per view model, so the same instance is passed on every
    // recomposition. A different view model instance gets new handlers.
    val onCodeChange = remember(viewModel) { LoginCodeChangeHandler(viewModel) }
    val onPasswordChange = remember(viewModel) { LoginPasswordChangeHandler(viewModel) }
    val onStayLoggedChange = remember(viewModel) { LoginStayLoggedChangeHandler(viewModel) }

    // Keyed on Unit, so this runs once when the screen enters composition. contentVisible starts
    // false, so the card stays hidden until it becomes true.
    LaunchedEffect(Unit) { setSubmitFlagEffect(contentVisible) }
    // Keyed on loggedInUser, so this runs at first composition with the current value and again on
    // every change, for example from null to a signed-in user.
    LaunchedEffect(uiState.value.loggedInUser) { onSuccessEffect(onLoginSuccess, uiState) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF1565C0), Color(0xFF0D47A1)))),
        contentAlignment = Alignment.Center,
    ) {
        // slideInVertically gets the card's full height and starts it a quarter of that below its
        // place; a 400 px card slides up from 100 px lower while fading in.
        AnimatedVisibility(
            visible = contentVisible.value,
            enter = fadeIn() + slideInVertically { it / 4 },
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
            ) {
                // The column scrolls so the fields, banner and buttons stay reachable on short
                // screens or when the keyboard takes space.
                Column(
                    modifier = Modifier
                        .padding(24.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text("СПРН", fontSize = 28.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1565C0))
                    Text("Вход в систему", style = MaterialTheme.typography.titleMedium)
                    OutlinedTextField(
                        value = uiState.value.code,
                        onValueChange = onCodeChange,
                        label = { Text("Код контролера") },
                        leadingIcon = { Icon(Icons.Filled.Person, contentDescription = null) },
                        singleLine = true,
                        enabled = !uiState.value.isLoading,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // The trailing button flips passwordVisible, and the transformation below
                    // masks the text only while it is false.
                    OutlinedTextField(
                        value = uiState.value.password,
                        onValueChange = onPasswordChange,
                        label = { Text("Пароль") },
                        leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
                        trailingIcon = { PasswordVisibilityButton(passwordVisible) },
                        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        singleLine = true,
                        enabled = !uiState.value.isLoading,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                        Checkbox(checked = uiState.value.stayLogged, onCheckedChange = onStayLoggedChange)
                        Text("Оставаться в системе")
                    }
                    // The banner animates in when error becomes non-null and out when it is
                    // cleared. ErrorBanner gets the whole state to read the message.
                    AnimatedVisibility(visible = uiState.value.error != null) {
                        ErrorBanner(uiState)
                    }
                    // Заявка на подтверждение устройства: статус и кнопка проверки.
                    if (uiState.value.devicePending) {
                        // The fixed fallback text is shown when the view model has set no status
                        // message for the pending device.
                        HintText(uiState.value.deviceStatus ?: "Устройство ожидает подтверждения администратором.")
                        OutlinedButton(
                            onClick = viewModel::checkDeviceStatus,
                            enabled = !uiState.value.isLoading,
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text("Проверить статус") }
                    } else {
                        // When no confirmation is pending, a leftover status message is still
                        // shown on its own, without the check button.
                        uiState.value.deviceStatus?.let { HintText(it) }
                    }
                    // Disabling the button during loading stops a second login request while the
                    // first is running. SubmitButtonLabel reads the same state for its content.
                    Button(
                        onClick = viewModel::login,
                        enabled = !uiState.value.isLoading,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1565C0)),
                    ) { SubmitButtonLabel(uiState) }
                    Spacer(Modifier.height(4.dp))
                    // Both links only call the caller's callbacks; this screen does not navigate
                    // itself.
                    TextButton(onClick = onContactSelected) { Text("Создать учётную запись") }
                    TextButton(onClick = onSkip) { Text("Помощь") }
                }
            }
        }
    }
}
