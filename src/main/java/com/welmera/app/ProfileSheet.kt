/*
 * Bottom sheet with the signed-in user's details and account actions. It draws nothing by itself:
 * every row reports a target string through onNavigate or calls onLogout, and the caller decides
 * what happens next.
 */
package com.welmera.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileSheet(user: UserData, onDismiss: () -> Unit, onNavigate: (String) -> Unit, onLogout: () -> Unit) {
    // onDismiss runs when the sheet is swiped away or the scrim is tapped.
    ModalBottomSheet(onDismiss, shape = SheetShape) {
        Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
            Text(user.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text(user.email)
            Text(user.phone)
            // A null status reads as "not applied", so users who never applied still get a line.
            Text(
                "Seller verification: " + (user.verificationStatus ?: "not applied"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // The targets "dashboard", "post", "seller" and "team" must match the strings the
            // caller maps to screens.
            NavigationDrawerItem(label = { Text("My dashboard") }, selected = false, onClick = { onNavigate("dashboard") })
            // canPost chooses between the posting entry and the seller application, so each user
            // sees only one of them.
            if (user.canPost) {
                NavigationDrawerItem(label = { Text("Post property") }, selected = false, onClick = { onNavigate("post") })
            } else {
                NavigationDrawerItem(label = { Text("Become a seller") }, selected = false, onClick = { onNavigate("seller") })
            }
            NavigationDrawerItem(label = { Text("My team") }, selected = false, onClick = { onNavigate("team") })
            NavigationDrawerItem(label = { Text("Log out") }, selected = false, onClick = onLogout)
        }
    }
}
