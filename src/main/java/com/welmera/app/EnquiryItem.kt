/*
 * Holds one enquiry read by Gson from JSON, mapping snake_case keys such as listing_id to
 * camelCase properties; only message is declared nullable.
 */
package com.welmera.app

import com.google.gson.annotations.SerializedName

data class EnquiryItem(
    @SerializedName("id") val id: Int,
    @SerializedName("listing_id") val listingId: Int,
    @SerializedName("listing_title") val listingTitle: String,
    @SerializedName("name") val name: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("message") val message: String?
)
