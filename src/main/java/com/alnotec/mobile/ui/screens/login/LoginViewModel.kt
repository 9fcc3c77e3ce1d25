/*
 * Drives the login screen through one StateFlow of LoginUiState, which the screen observes and its
 * field handlers update through the mutable alias. On creation it tries an automatic login and
 * stores the returned user if that succeeds. login() sends the entered code and password through
 * the use case and marks the device as pending when the error code is DEVICE_PENDING.
 * checkDeviceStatus() then asks the repository about the same code and turns the returned status
 * into a message. Every update copies the current state, so fields that are not named keep their
 * values.
 */
package com.alnotec.mobile.ui.screens.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.repository.AuthRepository
import com.alnotec.mobile.domain.usecase.LoginUseCase
import com.alnotec.mobile.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Starts with empty strings, false flags and nulls; the arguments are positional, so their
     * order must match LoginUiState's constructor.
     */
    private val _uiState = MutableStateFlow(LoginUiState("", "", false, false, null, null, false, null))
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()
    // The field handlers of the screen write the state through this name.
    val mutableUiState: MutableStateFlow<LoginUiState> get() = _uiState

    init {
        viewModelScope.launch {
            AppLogger.info("Авто-вход: попытка", "Авторизация")
            // A failed auto-login only logs its reason and leaves the form as is.
            val info = loginUseCase.authRepository.autoLogin()
            if (info is ResultWrapper.Success) {
                _uiState.value = _uiState.value.copy(loggedInUser = info.data)
                AppLogger.info("Авто-вход: успех", "Авторизация",
                    "fsbdvcode" to info.data.fsbdvcode)
            } else if (info is ResultWrapper.Error) {
                AppLogger.info("Авто-вход: пропуск", "Авторизация",
                    "reason" to (info.message ?: ""))
            }
        }
    }

    fun onCodeChanged(value: String) {
        // Editing the code or the password clears the error so a stale message disappears;
        // changing stayLogged leaves the error in place.
        _uiState.value = _uiState.value.copy(code = value, error = null)
    }

    fun onPasswordChanged(value: String) {
        _uiState.value = _uiState.value.copy(password = value, error = null)
    }

    fun onStayLoggedChanged(value: Boolean) {
        _uiState.value = _uiState.value.copy(stayLogged = value)
    }

    fun login() {
        // Does nothing while a previous call still has isLoading set.
        if (_uiState.value.isLoading) return
        viewModelScope.launch {
            // The code is read once, so the log entries and the request use the same value even if
            // the field changes while the request runs.
            val code = _uiState.value.code
            AppLogger.start("Вход", "Авторизация",
                "login" to code,
                "stay" to _uiState.value.stayLogged)
            val t0 = System.currentTimeMillis()

            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            when (val result = loginUseCase(code, _uiState.value.password)) {
                is ResultWrapper.Success -> {
                    // The preference is written only after a successful login and only as true; an
                    // unchecked box writes nothing.
                    if (_uiState.value.stayLogged) {
                        authRepository.setStayLogged(true)
                    }
                    _uiState.value = _uiState.value.copy(isLoading = false, loggedInUser = result.data)
                    AppLogger.success("Вход", t0, "Авторизация", "login" to code)
                }
                is ResultWrapper.Error -> {
                    // An Error whose errorCode is "DEVICE_PENDING" sets devicePending to true; any
                    // other code, including null, sets it to false.
                    val isPending = result.errorCode == "DEVICE_PENDING"
                    // Clearing deviceStatus keeps an earlier status message from showing beside
                    // the new error.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = result.message,
                        deviceStatus = null,
                        devicePending = isPending
                    )
                    AppLogger.failure("Вход", t0, "Авторизация", result.message,
                        "login" to code)
                }
                is ResultWrapper.Loading -> {}
            }
        }
    }

    fun checkDeviceStatus() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, deviceStatus = null)
            // Queries whatever code is in the field now, not necessarily the code of the last
            // login attempt.
            when (val result = authRepository.checkDeviceStatus(_uiState.value.code)) {
                is ResultWrapper.Success -> {
                    // approved — можно нажать «Войти» повторно
                    // pending/rejected/revoked/null — статус показываем пользователю
                    val isApproved = result.data == "approved"
                    // "rejected" and "revoked" share one message, and any other value, including
                    // null, falls to the last branch.
                    val statusMsg = when (result.data) {
                        "pending"  -> "Заявка ещё на рассмотрении. Ожидайте подтверждения."
                        "rejected" -> "Устройство отклонено. Обратитесь к администратору."
                        "revoked"  -> "Устройство отклонено. Обратитесь к администратору."
                        "approved" -> "Устройство подтверждено! Нажмите «Войти»."
                        else       -> "Заявка не найдена. Нажмите «Войти», чтобы подать заявку."
                    }
                    // For "pending", devicePending becomes true and the earlier error stays; for
                    // "approved", devicePending becomes false and the error is cleared so the user
                    // can press login again.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        deviceStatus = statusMsg,
                        devicePending = !isApproved,
                        error = if (isApproved) null else _uiState.value.error
                    )
                }
                is ResultWrapper.Error -> {
                    // A failed check shows the repository's message as the status and leaves
                    // devicePending and error unchanged.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        deviceStatus = result.message
                    )
                }
                is ResultWrapper.Loading -> {}
            }
        }
    }
}
