package com.alnotec.mobile.domain.model

/**
 * Общая обёртка результата для операций.
 */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val data: T) : ResultWrapper<T>()
    /**
     * Defaults are -1 for code and null for errorCode; map copies both unchanged into the new
     * Error.
     */
    data class Error(
        val message: String,
        val code: Int = -1,
        val errorCode: String? = null
    ) : ResultWrapper<Nothing>()
    /**
     * Loading counts as neither success nor error: getOrThrow throws for it, getOrNull returns
     * null, and isError returns false.
     */
    data object Loading : ResultWrapper<Nothing>()

    /**
     * Вернуть data, если успех, иначе выбросить исключение.
     */
    fun getOrThrow(): T = when (this) {
        is Success -> data
        is Error -> throw IllegalStateException(message)
        is Loading -> throw IllegalStateException("Result is still loading")
    }

    /**
     * Вернуть data, если успех, иначе вернуть null.
     */
    fun getOrNull(): T? = (this as? Success)?.data

    /**
     * Проверить успешен ли результат.
     */
    fun isSuccess(): Boolean = this is Success

    /**
     * Проверить имеет ли результат ошибку.
     */
    fun isError(): Boolean = this is Error

    /**
     * Трансформировать data внутри успеха, сохранив метаданные обёртки.
     */
    fun <R> map(transform: (T) -> R): ResultWrapper<R> = when (this) {
        is Success -> Success(transform(data))
        is Error -> Error(message, code, errorCode)
        is Loading -> Loading
    }

    companion object {
        fun <T> success(data: T): Success<T> = Success(data)
        /**
         * Error extends ResultWrapper<Nothing>, so one value fits any ResultWrapper<T>.
         */
        fun error(message: String, code: Int = -1, errorCode: String? = null): Error = Error(message, code, errorCode)
    }
}
