/*
 * Draws one property listing as a card: a row with a thumbnail, the title, a summary line and the
 * price, followed by a Delete button. Content is an extension on ColumnScope, so it must be called
 * inside a Column, where the row and the button stack vertically. The class carries the listing
 * together with the dashboard's shared state holders (loading flag, listings, enquiries), so that
 * a delete can refresh the dashboard through those same holders. Deletion runs in the supplied
 * coroutine scope, and any failure is reported as a short toast instead of being thrown.
 */
package com.welmera.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ListingCardContent(
    private val item: PropertyItem,
    private val scope: CoroutineScope,
    private val user: UserData,
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val listings: MutableState<List<PropertyItem>>,
    private val enquiries: MutableState<List<EnquiryItem>>
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the first media entry when media is present and non-empty; a null or empty list
            // makes firstOrNull yield null, so the single image field is used instead.
            AsyncImage(
                item.media?.firstOrNull() ?: item.image,
                null,
                Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(20.dp)),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(12.dp))
            // The weight lets the text column fill whatever width is left after the 72dp image and
            // the 12dp spacer.
            Column(Modifier.weight(1f)) {
                Text(
                    item.title,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Only the exact value "rent" is labelled Rent; any other value, including null,
                // is shown as Sale.
                var typeLabel = "Sale"
                if (item.listingType == "rent") {
                    typeLabel = "Rent"
                }
                var propertyType = ""
                if (item.propertyType != null) {
                    propertyType = item.propertyType
                }
                var bhkText = ""
                if (item.bhk != null) {
                    bhkText = " • " + item.bhk + " BHK"
                }
                // For example, listingType "rent", propertyType "Flat" and bhk 2 give "Rent • Flat
                // • 2 BHK", while sale with no bhk gives "Sale • Flat".
                Text(
                    typeLabel + " • " + propertyType + bhkText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Text(
                    priceLabel(item),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
        TextButton(
            content = { Text("Delete") },
            onClick = {
                scope.launch {
                    // The dashboard reloads only if the delete call returns without throwing; an
                    // exception from either the delete or the reload ends in the toast below.
                    try {
                        RetrofitClient.apiService.deleteProperty(item.sequenceId, user.id)
                        reloadDashboard(scope, user, context, loading, listings, enquiries)
                    } catch (error: Exception) {
                        Toast.makeText(
                            context,
                            errorMessage(error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }
}
