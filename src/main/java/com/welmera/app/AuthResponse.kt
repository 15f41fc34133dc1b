/*
 * Gson maps an auth reply onto a status string and a nullable user.
 */
package com.welmera.app

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("status") val status: String,
    @SerializedName("user") val user: UserData?
)
