/*
 * Drives the account-creation screen by holding one CreateAccountUiState in a MutableStateFlow and
 * replacing it with copies on every change. Each setter writes its new value, and all except
 * setSearchQuery also clear error. loadSubdivisions and register each launch a coroutine in
 * viewModelScope that sets isLoading, calls the use case's authRepository and maps the returned
 * ResultWrapper back into the state. A blank selected code fails validation in register, so a
 * subdivision must be chosen first.
 */
package com.alnotec.mobile.ui.screens.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alnotec.mobile.domain.model.ResultWrapper
import com.alnotec.mobile.domain.usecase.CreateAccountUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CreateAccountViewModel(
    private val createAccountUseCase: CreateAccountUseCase
) : ViewModel() {

    /**
     * Starts with no subdivisions, blank strings, null messages and every flag false.
     */
    private val _uiState = MutableStateFlow(
        CreateAccountUiState(emptyList(), "", "", "", false, null, false, null, "")
    )
    val state: StateFlow<CreateAccountUiState> = _uiState.asStateFlow()

    fun setSearchQuery(v: String) { _uiState.value = _uiState.value.copy(searchQuery = v) }
    fun selectSubdivision(fsbdvcode: String) { _uiState.value = _uiState.value.copy(selectedFsbdvcode = fsbdvcode, error = null) }
    fun setLogin(v: String) { _uiState.value = _uiState.value.copy(login = v, error = null) }
    fun setPassword(v: String) { _uiState.value = _uiState.value.copy(password = v, error = null) }

    fun loadSubdivisions() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)

            // Loading via getSubdivisions in repository
            val repo = createAccountUseCase.authRepository
            when (val r = repo.getSubdivisions()) {
                is ResultWrapper.Success -> _uiState.value =
                    _uiState.value.copy(subdivisions = r.data, isLoading = false)

                is ResultWrapper.Error -> _uiState.value =
                    _uiState.value.copy(isLoading = false, error = r.message)

                is ResultWrapper.Loading -> {}
            }
        }
    }

    fun register() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            val s = _uiState.value
            // Checks run in order and the first failing one wins, so an empty password gets the
            // blank message rather than the length one. A password of 3 characters fails the
            // length check and one of 4 passes. Only when every check passes does createAccount
            // run, and its result flows into the same when below.
            val validation = when {
                s.selectedFsbdvcode.isBlank() -> ResultWrapper.error("Выберите подразделение")
                s.login.isBlank() -> ResultWrapper.error("Введите логин")
                s.password.isBlank() -> ResultWrapper.error("Введите пароль")
                s.password.length < 4 -> ResultWrapper.error("Пароль должен быть не менее 4 символов")
                else -> {
                    val repo = createAccountUseCase.authRepository
                    repo.createAccount(s.selectedFsbdvcode, s.login, s.password, "0")
                }
            }

            when (validation) {
                is ResultWrapper.Success -> {
                    // successMessage takes the data string returned by createAccount.
                    _uiState.value = _uiState.value.copy(isLoading = false, success = true, successMessage = validation.data)
                }
                is ResultWrapper.Error -> _uiState.value = _uiState.value.copy(isLoading = false, error = validation.message)
                is ResultWrapper.Loading -> {}
            }
        }
    }
}
