/*
 * Publishes a property listing. The media URIs are turned into upload parts on the IO dispatcher,
 * and the form's state values are sent in one createProperty call. The user gets a toast for
 * success or failure. busy is only reset to false here, in finally, whatever the outcome.
 */
package com.welmera.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun postProperty(
    user: UserData,
    priceValue: Double,
    context: Context,
    onPosted: () -> Unit,
    mediaUris: MutableState<List<Uri>>,
    title: MutableState<String>,
    location: MutableState<String>,
    area: MutableState<String>,
    description: MutableState<String>,
    listingType: MutableState<String>,
    propertyType: MutableState<String>,
    bhk: MutableIntState,
    busy: MutableState<Boolean>,
) {
    try {
        // Resolve content URIs off the main thread.
        val parts = withContext(Dispatchers.IO) {
            // mapNotNull silently leaves out any URI for which uriToPart yields null, so the post
            // goes ahead with the remaining media.
            mediaUris.value.mapNotNull { uriToPart(context, it, "media") }
        }

        // Text fields are trimmed before sending. A blank description is sent as null, and bhk is
        // sent only when propertyType is in BHK_TYPES, otherwise null.
        RetrofitClient.apiService.createProperty(
            userId = user.id.toString().textBody(),
            title = title.value.trim().textBody(),
            location = location.value.trim().textBody(),
            price = priceValue.toString().textBody(),
            areaSqft = area.value.trim().textBody(),
            description = description.value.trim().ifBlank { null }?.textBody(),
            listingType = listingType.value.textBody(),
            propertyType = propertyType.value.textBody(),
            bhk = if (propertyType.value in BHK_TYPES) bhk.intValue.toString().textBody() else null,
            media = parts,
        )

        Toast.makeText(context, "Listing published", Toast.LENGTH_SHORT).show()
        onPosted()
    } catch (e: Exception) {
        // Any exception, including one thrown during part conversion, lands here with
        // errorMessage's text, and onPosted is skipped.
        Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show()
    } finally {
        busy.value = false
    }
}
