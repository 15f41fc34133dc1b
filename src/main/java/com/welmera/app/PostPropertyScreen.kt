/*
 * Shows a form for publishing a listing and hands every field to postProperty when the user taps
 * Publish. Each input lives in its own remembered state holder. Text fields, chips and the photo
 * picker write into these holders, and the publish button reads them. Price is the only value
 * checked here: it must parse as a number before anything is sent. After that, the busy flag, the
 * field states and onPosted all go to postProperty inside a coroutine tied to this composition.
 */
package com.welmera.app

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun PostPropertyScreen(user: UserData, onPosted: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    val price = remember { mutableStateOf("") }
    val area = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    // The default "sale" matches the value the Sale chip sets, so one listing chip is selected
    // from the start.
    val listingType = remember { mutableStateOf("sale") }
    // The first entry of PROPERTY_TYPES starts selected, so that list must not be empty.
    val propertyType = remember { mutableStateOf(PROPERTY_TYPES[0]) }
    val bhk = remember { mutableIntStateOf(2) }
    val mediaUris = remember { mutableStateOf<List<Uri>>(emptyList()) }
    val busy = remember { mutableStateOf(false) }
    // Each pick replaces the earlier selection rather than adding to it. A cancelled picker
    // returns an empty list, which clears the chosen photos.
    val pickMedia = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { mediaUris.value = it }
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each pair binds a state holder to its label, so this loop builds four single-line
        // fields. Price and area are kept as raw text here.
        for ((state, label) in listOf(title to "Title", location to "Location", price to "Price (₹)", area to "Area (sq ft)")) {
            ClayField(state.value, { state.value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
        }
        ClayField(description.value, { description.value = it }, Modifier.fillMaxWidth(), label = { Text("Description") })
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ClayChip(listingType.value == "sale", { listingType.value = "sale" }) { Text("Sale") }
            ClayChip(listingType.value == "rent", { listingType.value = "rent" }) { Text("Rent") }
        }
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (type in PROPERTY_TYPES) ClayChip(propertyType.value == type, PropertyTypeSetter(propertyType, type)) { Text(type) }
        }
        // The BHK row is hidden for other property types, but bhk keeps its last value and is
        // still passed to postProperty.
        if (propertyType.value in BHK_TYPES) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("BHK", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
                for (n in 1..5) ClayChip(bhk.intValue == n, { bhk.intValue = n }) { Text("$n") }
            }
        }
        ClayOutlinedButton({ pickMedia.launch("image/*") }, Modifier.fillMaxWidth()) {
            Text(if (mediaUris.value.isEmpty()) "Add photos" else "${mediaUris.value.size} photos chosen")
        }
        ClayButton({
            // Surrounding spaces are dropped before parsing: " 4500000 " gives 4500000.0, but
            // "45,00,000" gives null and only shows the toast.
            val priceValue = price.value.trim().toDoubleOrNull()
            if (priceValue == null) {
                Toast.makeText(context, "Enter the price as a number", Toast.LENGTH_SHORT).show()
            } else {
                // busy is set before the coroutine starts, so the next recomposition disables
                // Publish and a second tap cannot start another post. Nothing on this screen sets
                // it back to false.
                busy.value = true
                scope.launch {
                    postProperty(user, priceValue, context, onPosted, mediaUris, title, location, area, description, listingType, propertyType, bhk, busy)
                }
            }
        }, Modifier.fillMaxWidth(), enabled = !busy.value) { Text("Publish") }
    }
}
