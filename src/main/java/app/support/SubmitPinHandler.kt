package app.support

import androidx.compose.runtime.MutableState
import com.alnotec.mobile.MainActivity

/** The new PIN after a reset: saved, the reset dialog closed and the app unlocked. */
class SubmitPinHandler(
    private val activity: MainActivity,
    private val dialogOpen: MutableState<Boolean>,
    private val keypadOpen: MutableState<Boolean>,
    private val pinUnlocked: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(pin: String) {
        activity.viewModel.value.setupPin(pin)
        dialogOpen.value = false
        keypadOpen.value = false
        pinUnlocked.value = true
    }
}
