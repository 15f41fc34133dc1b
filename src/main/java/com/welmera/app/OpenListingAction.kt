package com.welmera.app

private class OpenListingAction(
    private val onOpenListing: (PropertyItem) -> Unit,
    private val item: PropertyItem
) : () -> Unit {
    override fun invoke() {
        onOpenListing(item)
    }
}
