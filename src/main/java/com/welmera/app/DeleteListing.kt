/*
 * Deletes a listing on the server as the given user, then clears the selection, shows a short
 * toast and reloads the listings into the passed state holders.
 */
package com.welmera.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

private suspend fun deleteListing(
    item: PropertyItem,
    current: UserData,
    context: Context,
    selectedListing: MutableState<PropertyItem?>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    loadError: MutableState<String?>,
    properties: MutableState<List<PropertyItem>>
) {
    try {
        // If this call throws, the catch block shows the error and leaves the selection and the
        // property list unchanged.
        RetrofitClient.apiService.deleteProperty(item.sequenceId, current.id)
        selectedListing.value = null
        Toast.makeText(context, "Listing deleted", Toast.LENGTH_SHORT).show()
        loadProperties(scope, { isLoading.value = it }, { loadError.value = it }, { properties.value = it })
    } catch (e: Exception) {
        Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show()
    }
}
