/*
 * Sends a sign-up or sign-in request; sign-up success shows a toast and switches mode, sign-in
 * hands any returned user to the caller, and failures show a toast.
 */
package com.welmera.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

suspend fun authSubmit(
    isSignUp: Boolean,
    email: String,
    context: Context,
    onSwitchMode: () -> Unit,
    name: MutableState<String>, phone: MutableState<String>,
    onSignedIn: (UserData) -> Unit,
    busy: MutableState<Boolean>
) {
    try {
        if (isSignUp) {
            val response = RetrofitClient.apiService.signup(name.value.trim(), phone.value.trim(), email)
            // Any other status neither switches mode nor shows a message.
            if (response.status == "success") {
                Toast.makeText(context, "Account created. Please sign in.", Toast.LENGTH_SHORT).show()
                onSwitchMode()
            }
        } else {
            val response = RetrofitClient.apiService.signin(email, phone.value.trim())
            response.user?.let(onSignedIn)
        }
    } catch (e: Exception) {
        Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show()
    } finally {
        // Runs on every outcome, so busy is reset even after errors.
        busy.value = false
    }
}
