package com.welmera.app

data class PriceBucket(val label: String, val min: Double, val max: Double)

/** The price filter's choices; ListingFilters.priceBucket is an index here, 0 being any price. */
val PRICE_BUCKETS = listOf(
    PriceBucket("Any price", 0.0, Double.MAX_VALUE),
    PriceBucket("Under ₹50 L", 0.0, 5_000_000.0),
    PriceBucket("₹50 L – ₹1 Cr", 5_000_000.0, 10_000_000.0),
    PriceBucket("Above ₹1 Cr", 10_000_000.0, Double.MAX_VALUE),
)
