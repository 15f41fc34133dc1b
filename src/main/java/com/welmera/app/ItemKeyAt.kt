package com.welmera.app

class ItemKeyAt(
    private val keySelectorBlock: (String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    /**
     * Looks up the string at index i, so i must be within items.
     */
    override fun invoke(i: Int): Any = keySelectorBlock(items[i])
}
