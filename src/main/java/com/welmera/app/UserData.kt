package com.welmera.app

import com.google.gson.annotations.SerializedName

/**
 * The signed-in account. verificationStatus is null until the user applies to sell, then
 * "pending", "approved" or "rejected"; only canPost lets the user publish.
 */
data class UserData(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("can_post") val canPost: Boolean,
    @SerializedName("verification_status") val verificationStatus: String?,
    @SerializedName("account_type") val accountType: String?
)
