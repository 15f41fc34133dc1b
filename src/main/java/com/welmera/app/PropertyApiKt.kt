@file:JvmName("PropertyApiKt")

package com.welmera.app

import org.json.JSONObject

import retrofit2.HttpException

fun errorMessage(e: Throwable): String {
    if (e is HttpException) {
        val body = e.response()?.errorBody()?.string() ?: ""
        val detail = try { JSONObject(body).optString("detail") } catch (_: Exception) { "" }
        return if (detail.isNotBlank()) detail else "Server error (${e.code()})"
    }
    return "Network error: ${e.message ?: e.javaClass.simpleName}"
}
