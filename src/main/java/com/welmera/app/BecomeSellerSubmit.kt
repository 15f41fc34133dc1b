package com.welmera.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun becomeSellerSubmit(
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
        val idPart = withContext(Dispatchers.IO) { selectedIdFile?.let { uriToPart(context, it, "id_document") } }
        val docPart = withContext(Dispatchers.IO) { selectedDocFile?.let { uriToPart(context, it, "document") } }
        val response = RetrofitClient.apiService.registerSeller(
            textBody(user.id.toString()),
            textBody(selected.value),
            if (isOwner) null else textBody(businessName.value.trim()),
            if (isOwner) null else textBody(msme.value.trim()),
            if (selected.value == "builder") textBody(rera.value.trim()) else null,
            idPart,
            docPart
        )
        response.user?.let {
            onDone(it)
            Toast.makeText(context, "Submitted. Our admin team will review it.", Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, failureText(e), Toast.LENGTH_LONG).show()
    } finally { busy.value = false }
}
