/*
 * Asks the server to promote a listing for the chosen number of days and stores the reply in
 * payment.
 */
package com.welmera.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal suspend fun requestPromotionPayment(
    context: Context,
    user: UserData,
    item: PropertyItem,
    payment: MutableState<PromotionResponse?>,
    busy: MutableState<Boolean>,
    days: MutableState<Int>
) {
    try {
        // If the call throws, payment keeps its old value and the error is shown in a toast.
        payment.value = RetrofitClient.apiService.requestPromotion(user.id, item.sequenceId, days.value)
    } catch (e: Exception) {
        Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show()
    } finally {
        busy.value = false
    }
}
