/*
 * Holds the PIN screen state in one StateFlow, fed by the repository's enabled and code flows and
 * also set directly by the setup, change and disable actions. The init collector recomputes the
 * lock from those flows and the pinUpdating flag. Each action writes to the repository first and
 * then sets the state itself.
 */
package com.alnotec.mobile.ui.screens.pin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnotec.mobile.domain.repository.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class PinViewModel(
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(
        PinUiState(
            pinEnabled = false,
            storedPin = "",
            isLocked = false,
            pinMode = "enter",
        )
    )
    val uiState: StateFlow<PinUiState> = _uiState.asStateFlow()
    // The unlock action (app/support/PinActions) writes the state through this field.
    @JvmField
    val mutableState: MutableStateFlow<PinUiState> = _uiState

    // Set while the PIN is being set up or disabled, so settings updates do not lock the screen
    @JvmField
    var pinUpdating = false

    init {
        viewModelScope.launch {
            // Emits only once both flows have a value, then again on each change; copy keeps the
            // current pinMode. Example: enabled true, code "1234", pinUpdating false gives
            // isLocked true.
            combine(
                settingsRepository.pinEnabledFlow,
                settingsRepository.pinCodeFlow,
            ) { enabled, code ->
                _uiState.value.copy(
                    pinEnabled = enabled,
                    storedPin = code,
                    isLocked = enabled && code.isNotEmpty() && !pinUpdating,
                )
            }.collect { state ->
                _uiState.value = state
            }
        }
    }

    fun setupPin(pin: String) {
        // Set before launching, so emissions caused by the writes below already see it and do not
        // lock.
        pinUpdating = true
        viewModelScope.launch {
            settingsRepository.setPinCode(pin)
            settingsRepository.setPinEnabled(true)
            // Replaces the whole state, so pinMode goes back to "enter".
            _uiState.value = PinUiState(pinEnabled = true, storedPin = pin, isLocked = false, pinMode = "enter")
        }
    }

    /**
     * Leaves pinUpdating and isLocked unchanged.
     */
    fun changePin(newPin: String) {
        viewModelScope.launch {
            settingsRepository.setPinCode(newPin)
            _uiState.value = _uiState.value.copy(storedPin = newPin, pinMode = "enter")
        }
    }

    fun disablePin() {
        pinUpdating = true
        viewModelScope.launch {
            // Disabling first makes the next combined emission compute isLocked false whatever the
            // code is.
            settingsRepository.setPinEnabled(false)
            settingsRepository.setPinCode("")
            _uiState.value = _uiState.value.copy(pinEnabled = false, storedPin = "", isLocked = false)
        }
    }
}
