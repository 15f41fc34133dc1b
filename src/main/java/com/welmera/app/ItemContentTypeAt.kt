package com.welmera.app

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * Content type of the item at index, for strings and any other item type; an out-of-range
     * index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
