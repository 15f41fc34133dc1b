/*
 * Wraps a listing and its callback as a no-argument function.
 */
package com.welmera.app

class OpenListingAction(
    private val onOpenListing: (PropertyItem) -> Unit,
    private val item: PropertyItem
) : () -> Unit {
    override fun invoke() {
        onOpenListing(item)
    }
}
