/*
 * Models one property listing as read from JSON, with each SerializedName key mapping a snake_case
 * field onto a Kotlin property, and builds its display price. For example, listingType "rent" with
 * price "15,000" gives "15,000 / month"; any other listingType, including null, returns price
 * unchanged.
 */
package com.welmera.app

import com.google.gson.annotations.SerializedName

/**
 * Renaming a Kotlin property here keeps the JSON mapping, because the SerializedName key decides
 * which field fills it. Price appears twice, as text and as a nullable Double.
 */
data class PropertyItem(
    @SerializedName("sequence_id") val sequenceId: Int,
    @SerializedName("title")      val title: String,
    @SerializedName("location")   val location: String,
    @SerializedName("price")      val price: String,
    @SerializedName("area")       val area: String,
    @SerializedName("description") val description: String?,
    @SerializedName("seller_type") val sellerType: String,
    @SerializedName("firm_name")  val firmName: String,
    @SerializedName("owner_name") val ownerName: String,
    @SerializedName("phone")      val phone: String,
    @SerializedName("badge")      val badge: String,
    @SerializedName("badge_style") val badgeStyle: String,
    @SerializedName("image")      val image: String,
    @SerializedName("media")      val media: List<String>?,
    @SerializedName("video_url")  val videoUrl: String?,
    @SerializedName("owner_id")   val ownerId: Int?,
    @SerializedName("listing_type") val listingType: String?,
    @SerializedName("property_type") val propertyType: String?,
    @SerializedName("bhk")  val bhk: Int?,
    @SerializedName("price_num") val priceNum: Double?,
    @SerializedName("msme_number") val msmeNumber: String?,
    @SerializedName("rera_number") val reraNumber: String?,
    @SerializedName("promo_status") val promoStatus: String?,
)

/** The display price; rent listings add a per-month suffix. */
fun priceLabel(item: PropertyItem): String =
    if (item.listingType == "rent") item.price + " / month" else item.price
