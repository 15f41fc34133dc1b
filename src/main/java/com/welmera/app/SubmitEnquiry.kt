/*
 * Sends an enquiry for the listing's sequenceId with a trimmed name, phone and message, where a
 * blank message goes as null. It shows a toast on success or failure and clears sending in either
 * case.
 */
package com.welmera.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

suspend fun submitEnquiry(
    item: PropertyItem,
    context: Context,
    enqName: MutableState<String>,
    enqPhone: MutableState<String>,
    enqMessage: MutableState<String>,
    sending: MutableState<Boolean>,
) {
    try {
        RetrofitClient.apiService.sendEnquiry(
            item.sequenceId,
            enqName.value.trim(),
            enqPhone.value.trim(),
            enqMessage.value.trim().ifBlank { null },
        )
        // Only the message is cleared after success; name and phone keep their values.
        enqMessage.value = ""
        Toast.makeText(context, "Enquiry sent. The owner will contact you.", Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show()
    } finally {
        sending.value = false
    }
}
