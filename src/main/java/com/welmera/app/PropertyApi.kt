/*
 * Helpers for talking to the server. errorMessage turns a failed call into text the user can read.
 * textBody and uriToPart build the text fields and file parts of a multipart upload.
 */
package com.welmera.app

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

import retrofit2.HttpException

/**
 * For an HTTP error, a JSON body like {"detail":"Email taken"} gives "Email taken". A body that is
 * not JSON, or has no detail, gives for example "Server error (500)".
 */
fun errorMessage(e: Throwable): String {
    if (e is HttpException) {
        val body = e.response()?.errorBody()?.string() ?: ""
        val detail = try { JSONObject(body).optString("detail") } catch (_: Exception) { "" }
        return if (detail.isNotBlank()) detail else "Server error (${e.code()})"
    }
    // For other failures, an IOException with no message becomes "Network error: IOException".
    return "Network error: ${e.message ?: e.javaClass.simpleName}"
}

/** A plain-text multipart field. */
fun String.textBody(): RequestBody = toRequestBody("text/plain".toMediaType())

/** The file behind uri as the multipart part name; null when it cannot be read. */
fun uriToPart(context: Context, uri: Uri, name: String): MultipartBody.Part? {
    val resolver = context.contentResolver
    // The whole file is read into memory. A null stream or any read failure returns null, so the
    // caller can skip that file.
    val bytes = try { resolver.openInputStream(uri)?.use { it.readBytes() } } catch (_: Exception) { null } ?: return null
    val fileName = try {
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
    } catch (_: Exception) { null } ?: uri.lastPathSegment ?: name
    val type = resolver.getType(uri) ?: "application/octet-stream"
    return MultipartBody.Part.createFormData(name, fileName, bytes.toRequestBody(type.toMediaType()))
}
