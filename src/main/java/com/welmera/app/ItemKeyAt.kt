package com.welmera.app

class ItemKeyAt<T>(
    private val keySelectorBlock: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /**
     * Turns a list index into the caller's key: looks up the item at index i, so i must be within
     * items.
     */
    override fun invoke(i: Int): Any = keySelectorBlock(items[i])
}
