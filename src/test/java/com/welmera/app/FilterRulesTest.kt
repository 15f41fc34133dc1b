/*
 * Unit tests of filterListings alone, with no activity. Each test builds a few PropertyItems that
 * differ in one field and checks which sequence ids pass a ListingFilters, and in what order.
 */
package com.welmera.app

import org.junit.Assert.assertEquals
import org.junit.Test

class FilterRulesTest {
    /**
     * Only listing type, property type, bhk, price, seller, title and location vary; every other
     * constructor argument is a fixed blank or null.
     */
    private fun item(id: Int, listingType: String? = "sale", type: String = "Flat", bhk: Int? = 2, price: Double? = 1e6,
                     seller: String = "owner", title: String = "Home $id", location: String = "Pune") =
        PropertyItem(id, title, location, "", "", null, seller, "", "", "", "", "", "", null, null, null, listingType, type, bhk, price,
            null, null, null)

    private fun ids(items: List<PropertyItem>, filters: ListingFilters, saved: Set<Int> = emptySet()) =
        filterListings(items, filters, saved).map { it.sequenceId }

    @Test
    fun modeQueryTypeSellerAndSavedNarrowTheList() {
        val items = listOf(item(1, "rent"), item(2, null, title = "Lake View"), item(3, location = "Baner"), item(4, type = "Plot", seller = "agent"))
        // With default filters the rental (1) is left out, a null listing type passes as a sale,
        // and the expected order is descending id.
        assertEquals(listOf(4, 3, 2), ids(items, ListingFilters()))
        assertEquals(listOf(1), ids(items, ListingFilters(mode = "rent")))
        // The query matches location (Baner gives 3) and title regardless of case (lake gives 2);
        // the two results are joined.
        assertEquals(listOf(3, 2), ids(items, ListingFilters(query = "Baner")) + ids(items, ListingFilters(query = "lake")))
        assertEquals(listOf(4), ids(items, ListingFilters(propertyType = "Plot")) )
        assertEquals(listOf(4), ids(items, ListingFilters(seller = "agent")))
        // Ids 1 and 2 are saved, but 1 is a rental, so only 2 passes in the default mode.
        assertEquals(listOf(2), ids(items, ListingFilters(savedOnly = true), setOf(1, 2)))
    }

    @Test
    fun bhkAndPriceBucketBounds() {
        val items = listOf(item(1, bhk = 2), item(2, bhk = 4, price = 5e6), item(3, bhk = 6, price = null), item(4, bhk = null, price = 1e7))
        assertEquals(listOf(1), ids(items, ListingFilters(bhk = "2")))
        // A null bhk fails every bhk filter, so item 4 is out of both the "2" and "4+" results.
        assertEquals(listOf(3, 2), ids(items, ListingFilters(bhk = "4+")))
        // Expected buckets: 1e6 falls in 1, 5e6 in 2 and 1e7 in 3, and the unpriced item is in
        // none.
        assertEquals(listOf(1), ids(items, ListingFilters(priceBucket = 1)))
        assertEquals(listOf(2), ids(items, ListingFilters(priceBucket = 2)))
        assertEquals(listOf(4), ids(items, ListingFilters(priceBucket = 3)))
    }

    @Test
    fun sortsByNewestOrPriceWithUnpricedLast() {
        val items = listOf(item(1, price = 3e6), item(2, price = null), item(3, price = 1e6))
        assertEquals(listOf(3, 2, 1), ids(items, ListingFilters()))
        // Unpriced item 2 sorts last in both price directions.
        assertEquals(listOf(3, 1, 2), ids(items, ListingFilters(sort = "price_asc")))
        assertEquals(listOf(1, 3, 2), ids(items, ListingFilters(sort = "price_desc")))
    }
}
