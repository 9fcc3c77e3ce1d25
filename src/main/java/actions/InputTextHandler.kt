package actions

import androidx.compose.runtime.MutableState

/** Ввод в поле лимита строк: текст поля хранится в [state]. */
class InputTextHandler(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}
