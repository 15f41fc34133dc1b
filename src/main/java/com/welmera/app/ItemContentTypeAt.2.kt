package com.welmera.app

private class ItemContentTypeAt(
    private val items: List<Any>,
    private val contentType: (Any) -> Any,
) : (Int) -> Any {
    /**
     * Turns a list index into the caller's content type; index must be within items.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
