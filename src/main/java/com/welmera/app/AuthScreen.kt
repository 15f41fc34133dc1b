package com.welmera.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** Sign-in and sign-up. The email is typed in: the plain stand-in for an account picker. */
@Composable
fun AuthScreen(isSignUp: Boolean, onSwitchMode: () -> Unit, onSignedIn: (UserData) -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(if (isSignUp) "Create your account" else "Welcome back", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        if (isSignUp) ClayField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("Name") }, singleLine = true)
        ClayField(phone.value, { phone.value = it }, Modifier.fillMaxWidth(), label = { Text("Phone") }, singleLine = true)
        ClayField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
        ClayButton({
            busy.value = true
            scope.launch { authSubmit(isSignUp, email.trim(), context, onSwitchMode, name, phone, onSignedIn, busy) }
        }, Modifier.fillMaxWidth(), enabled = !busy.value) { Text(if (isSignUp) "Create account" else "Sign in") }
        TextButton(onSwitchMode) { Text(if (isSignUp) "I have an account: sign in" else "New here? Create an account") }
    }
}
