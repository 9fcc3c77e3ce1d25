/*
 * A meter reading check has three outcomes: Valid carries no text, while Warning and Invalid carry
 * a message.
 */
package com.alnotec.mobile.domain.usecase

/**
 * Результат проверки показаний счётчика.
 */
sealed class ReadingValidation {
    data object Valid : ReadingValidation()
    data class Warning(val message: String) : ReadingValidation()
    data class Invalid(val message: String) : ReadingValidation()
}
