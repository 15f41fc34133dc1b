/*
 * Reads only the status field of a JSON reply through Gson; status may be null.
 */
package com.welmera.app

import com.google.gson.annotations.SerializedName

data class GenericResponse(
    @SerializedName("status") val status: String?
)
