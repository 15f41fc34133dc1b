/*
 * A click handler that opens the one listing it was built with.
 */
package com.welmera.app

internal class OpenPropertyClick(
    private val onOpen: (PropertyItem) -> Unit,
    private val item: PropertyItem
) : () -> Unit {
    override fun invoke() = onOpen(item)
}
