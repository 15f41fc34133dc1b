/*
 * Team member record that Gson fills in from JSON, with each field mapped to a key of the same
 * name.
 */
package com.welmera.app

import com.google.gson.annotations.SerializedName

data class TeamMember(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("email") val email: String
)
