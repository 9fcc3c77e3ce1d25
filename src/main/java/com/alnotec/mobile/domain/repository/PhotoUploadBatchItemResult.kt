package com.alnotec.mobile.domain.repository

/**
 * Given only wcode, a result reads as failed, because ok defaults to false.
 */
data class PhotoUploadBatchItemResult(
    /** Код объекта, к которому относится результат. */
    val wcode: Int,
    /** Удалённый путь загруженного фото. */
    val remotePath: String = "",
    /** Загрузка прошла успешно. */
    val ok: Boolean = false,
    /** Текст ошибки; null, если ошибки нет. */
    val error: String? = null
)
