/*
 * Tells the server that the user has paid to promote a listing. On success it closes the dialog
 * and shows a confirmation toast; on failure it shows the error in a toast.
 */
package com.welmera.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun claimPromotionPayment(
    context: Context,
    user: UserData,
    item: PropertyItem,
    showDialog: MutableState<Boolean>,
    busy: MutableState<Boolean>
) {
    try {
        RetrofitClient.apiService.claimPromotionPaid(user.id, item.sequenceId)
        showDialog.value = false
        Toast.makeText(context, "Thanks. We will confirm your payment within 24 hours.", Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show()
    } finally {
        // Runs on success and failure alike, so the busy flag is always cleared.
        busy.value = false
    }
}
