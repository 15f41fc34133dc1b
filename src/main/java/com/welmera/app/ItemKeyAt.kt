package com.welmera.app

class ItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /**
     * Turns a list index into the caller's key: looks up the item at index, so index must be within
     * items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
