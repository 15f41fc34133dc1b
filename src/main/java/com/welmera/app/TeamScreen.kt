/*
 * Lets a user view, add and remove team members. Every change goes through one helper that runs a
 * server call in a coroutine. After the call it fetches the whole team again, so the list on
 * screen always comes from the server and is never patched locally. The first load is simply a
 * change that does nothing.
 */
package com.welmera.app

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun TeamScreen(user: UserData, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var members by remember { mutableStateOf<List<TeamMember>>(emptyList()) }
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }

    // Runs a change, then reloads the list; a failure shows the server's message.
    fun change(action: suspend () -> Unit) = scope.launch {
        try {
            action()
            // The list is reloaded only after the action returns. If the action throws, the reload
            // is skipped and the old list stays on screen.
            members = RetrofitClient.apiService.getTeam(user.id)
        } catch (e: Exception) {
            Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show()
        }
    }
    // Passing an empty action makes this the initial fetch. It runs again whenever user.id
    // changes.
    LaunchedEffect(user.id) { change {} }
    LazyColumn(modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // This message also appears while the first fetch is still running, and after a fetch that
        // failed.
        if (members.isEmpty()) item { Text("No team members yet.") }
        // The key function { it.id } and the list are given to ItemKeyAt as each item's key.
        items(members.size, ItemKeyAt({ it.id }, members)) { index ->
            val member = members[index]
            ClayCard(Modifier.fillMaxWidth()) {
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(member.name, fontWeight = FontWeight.Bold)
                        Text(member.phone)
                        Text(member.email, style = MaterialTheme.typography.bodySmall)
                    }
                    // The member is removed on the server, then the list is fetched again.
                    TextButton({ change { RetrofitClient.apiService.removeTeamMember(user.id, member.id) } }) { Text("Remove") }
                }
            }
        }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Add a member", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                ClayField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Name") }, singleLine = true)
                ClayField(phone, { phone = it }, Modifier.fillMaxWidth(), label = { Text("Phone") }, singleLine = true)
                ClayField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
                ClayButton({
                    change {
                        // Input is trimmed but not validated, so blank fields are sent as empty
                        // strings.
                        RetrofitClient.apiService.addTeamMember(user.id, name.trim(), phone.trim(), email.trim())
                        // The fields are cleared only after addTeamMember succeeds, so a failed
                        // add keeps the input for another try.
                        name = ""
                        phone = ""
                        email = ""
                    }
                }, Modifier.fillMaxWidth()) { Text("Add member") }
            }
        }
    }
}
