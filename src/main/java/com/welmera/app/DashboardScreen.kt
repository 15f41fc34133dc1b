package com.welmera.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads the user's listings and the enquiries they received into the states. */
fun reloadDashboard(
    scope: CoroutineScope,
    user: UserData,
    context: Context,
    loading: MutableState<Boolean>,
    listings: MutableState<List<PropertyItem>>,
    enquiries: MutableState<List<EnquiryItem>>,
) {
    scope.launch {
        loading.value = true
        try {
            listings.value = RetrofitClient.apiService.myListings(user.id)
            enquiries.value = RetrofitClient.apiService.enquiries(user.id)
        } catch (e: Exception) {
            Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show()
        } finally {
            loading.value = false
        }
    }
}

@Composable
fun DashboardScreen(user: UserData, modifier: Modifier = Modifier, onOpen: (PropertyItem) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(true) }
    val listings = remember { mutableStateOf<List<PropertyItem>>(emptyList()) }
    val enquiries = remember { mutableStateOf<List<EnquiryItem>>(emptyList()) }
    LaunchedEffect(user.id) { reloadDashboard(scope, user, context, loading, listings, enquiries) }
    LazyColumn(modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (loading.value) item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
        item { Text("My listings", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
        if (listings.value.isEmpty()) item { Text("No listings yet.") }
        items(listings.value.size, ItemKeyAt({ it.sequenceId }, listings.value)) { index ->
            val item = listings.value[index]
            ClayCard(Modifier.fillMaxWidth(), onClick = OpenListingAction(onOpen, item)) {
                with(ListingCardContent(item, scope, user, context, loading, listings, enquiries)) { Content() }
            }
        }
        item { Text("Enquiries", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
        if (enquiries.value.isEmpty()) item { Text("No enquiries yet.") }
        items(enquiries.value.size) { index ->
            val enq = enquiries.value[index]
            ClayCard(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(enq.listingTitle, fontWeight = FontWeight.Bold)
                    Text(enq.name)
                    enq.message?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        with(PhoneLabel(enq)) { Content() }
                        Spacer(Modifier.weight(1f))
                        TextButton(DialEnquiryAction(context, enq)) { Text("Call") }
                    }
                }
            }
        }
    }
}
