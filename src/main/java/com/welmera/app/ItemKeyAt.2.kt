package com.welmera.app

private class ItemKeyAt(
    private val items: List<Any>,
    private val key: (Any) -> Any,
) : (Int) -> Any {
    /**
     * Turns a list index into the caller's key; index must be within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
