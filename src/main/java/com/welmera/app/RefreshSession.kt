package com.welmera.app

import android.content.Context

import androidx.compose.runtime.MutableState

import retrofit2.HttpException

suspend fun refreshSession(
    current: UserData,
    context: Context,
    userState: MutableState<UserData?>
) {
    try {
        val resp = RetrofitClient.apiService.signin(current.email, current.phone)
        resp.user?.let { updateUser(context, userState, it) }
    } catch (e: Exception) {
        if (e is HttpException && e.code() == 404) {
            // Clear the session when the server answers 404
            updateUser(context, userState, null)
        }
    }
}

/** Sets the signed-in user (null to forget it) in the state and in Session. */
fun updateUser(context: Context, userState: MutableState<UserData?>, user: UserData?) {
    userState.value = user
    Session.saveUser(context, user)
}
