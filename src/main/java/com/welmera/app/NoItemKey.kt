/*
 * A key selector that returns null for every item.
 */
package com.welmera.app

object NoItemKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
