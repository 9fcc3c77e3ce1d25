package com.alnotec.mobile.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.ui.screens.pin.PinViewModel

/**
 * Handles the PIN settings callbacks. It runs in one of two modes:
 * - kind 0 gets the newly entered PIN, saves it, turns the PIN on and hides the dialog;
 * - kind 1 gets the switch state: on shows the PIN dialog, off turns the PIN off and clears it.
 */
class PinSetupCallback : (Any?) -> Unit {

    private val pinViewModel: PinViewModel
    private val settingsViewModel: SettingsViewModel
    private val state: MutableState<Boolean>

    constructor(pinViewModel: PinViewModel, settingsViewModel: SettingsViewModel, state: MutableState<Boolean>) {
        kind = 0
        this.pinViewModel = pinViewModel
        this.settingsViewModel = settingsViewModel
        this.state = state
    }

    /**
     * Same parameter types as the first constructor in a different order; the order alone selects
     * kind 1.
     */
    constructor(settingsViewModel: SettingsViewModel, pinViewModel: PinViewModel, state: MutableState<Boolean>) {
        kind = 1
        this.settingsViewModel = settingsViewModel
        this.pinViewModel = pinViewModel
        this.state = state
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects a non-null String, and any other value throws here.
                val pin = p1 as String
                pinViewModel.setupPin(pin)
                settingsViewModel.setPinEnabled(true)
                state.value = false
            }
            else -> {
                // Switching on only opens the dialog; the PIN is enabled later, when kind 0
                // receives the entered PIN.
                if (p1 as Boolean) {
                    state.value = true
                } else {
                    settingsViewModel.setPinEnabled(false)
                    pinViewModel.disablePin()
                }
            }
        }
    }

    private val kind: Int
}
