/*
 * Gson maps the server's promotion reply onto this class; upi_id may be missing, so it is
 * nullable.
 */
package com.welmera.app

import com.google.gson.annotations.SerializedName

data class PromotionResponse(
    @SerializedName("status")     val status: String,
    @SerializedName("amount")     val amount: Int,
    @SerializedName("upi_id")     val upiId: String?,
    @SerializedName("listing_id") val listingId: Int
)
