/*
 * Builds a multipart seller registration from the form state and optional files, sends it, and
 * passes any returned user to onDone; failures show a toast and busy is cleared in every case.
 */
package com.welmera.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun becomeSellerSubmit(
    user: UserData,
    isOwner: Boolean,
    context: Context,
    selectedIdFile: Uri?,
    selectedDocFile: Uri?,
    selected: MutableState<String>,
    businessName: MutableState<String>, msme: MutableState<String>, rera: MutableState<String>,
    onDone: (UserData) -> Unit,
    busy: MutableState<Boolean>
) {
    try {
        // File reads run on the IO dispatcher; a null Uri sends no part.
        val idPart = withContext(Dispatchers.IO) { selectedIdFile?.let { uriToPart(context, it, "id_document") } }
        val docPart = withContext(Dispatchers.IO) { selectedDocFile?.let { uriToPart(context, it, "document") } }
        // Owners send no business name or MSME value, and the RERA field is sent only when the
        // selected type is "builder".
        val response = RetrofitClient.apiService.registerSeller(
            user.id.toString().textBody(),
            selected.value.textBody(),
            if (isOwner) null else businessName.value.trim().textBody(),
            if (isOwner) null else msme.value.trim().textBody(),
            if (selected.value == "builder") rera.value.trim().textBody() else null,
            idPart,
            docPart
        )
        // A response without a user shows no confirmation.
        response.user?.let {
            onDone(it)
            Toast.makeText(context, "Submitted. Our admin team will review it.", Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show()
    } finally { busy.value = false }
}
