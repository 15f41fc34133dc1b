package com.welmera.app

/**
 * Every field has a default, so ListingFilters() gives the starting filters: sale mode, all
 * sellers, newest first.
 */
data class ListingFilters(
    val mode: String = "sale",
    val query: String = "",
    val propertyType: String = "",
    val bhk: String = "",
    val priceBucket: Int = 0,
    val seller: String = "ALL",
    val savedOnly: Boolean = false,
    val sort: String = "newest"
)

/** The property types that Home's chips and the post screen offer. */
val PROPERTY_TYPES = listOf("Flat", "House", "Villa", "Plot", "Shop", "Office")

/** The property types that have a BHK count. */
val BHK_TYPES = setOf("Flat", "House", "Villa")
