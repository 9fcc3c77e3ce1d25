package callbacks

/** Значение для элемента списка по его позиции и самому элементу (например, ключ). */
typealias ItemContent = (Int, Any?) -> Any?
