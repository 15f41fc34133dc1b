package com.welmera.app

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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

@Composable
fun BecomeSellerScreen(user: UserData, onDone: (UserData) -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selected = remember { mutableStateOf("owner") }
    val businessName = remember { mutableStateOf("") }
    val msme = remember { mutableStateOf("") }
    val rera = remember { mutableStateOf("") }
    var idFile by remember { mutableStateOf<Uri?>(null) }
    var docFile by remember { mutableStateOf<Uri?>(null) }
    val busy = remember { mutableStateOf(false) }
    val pickId = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { idFile = it }
    val pickDoc = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { docFile = it }
    val isOwner = selected.value == "owner"
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("How do you sell?", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        for (option in SELLER_OPTIONS) {
            ClayCard(Modifier.fillMaxWidth(), selected = selected.value == option.value, onClick = { selected.value = option.value }) {
                Column(Modifier.padding(16.dp)) {
                    Text(option.title, fontWeight = FontWeight.Bold)
                    Text(option.subtitle, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        if (!isOwner) {
            ClayField(businessName.value, { businessName.value = it }, Modifier.fillMaxWidth(), label = { Text("Business name") }, singleLine = true)
            ClayField(msme.value, { msme.value = it }, Modifier.fillMaxWidth(), label = { Text("MSME number") }, singleLine = true)
        }
        if (selected.value == "builder") {
            ClayField(rera.value, { rera.value = it }, Modifier.fillMaxWidth(), label = { Text("RERA number") }, singleLine = true)
        }
        ClayOutlinedButton({ pickId.launch("*/*") }, Modifier.fillMaxWidth()) {
            Text(if (idFile == null) "Choose ID document" else "ID document chosen")
        }
        ClayOutlinedButton({ pickDoc.launch("*/*") }, Modifier.fillMaxWidth()) {
            Text(if (docFile == null) "Choose business document" else "Business document chosen")
        }
        ClayButton({
            busy.value = true
            scope.launch { becomeSellerSubmit(user, isOwner, context, idFile, docFile, selected, businessName, msme, rera, onDone, busy) }
        }, Modifier.fillMaxWidth(), enabled = !busy.value) { Text("Submit for verification") }
    }
}
