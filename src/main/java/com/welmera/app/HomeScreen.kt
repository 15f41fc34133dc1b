package com.welmera.app

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

private val BHK_CHOICES = listOf("" to "Any", "1" to "1", "2" to "2", "3" to "3", "4+" to "4+")
private val SELLER_CHOICES = listOf("ALL" to "All sellers") + SELLER_OPTIONS.map { it.value to it.title }
private val SORT_CHOICES = listOf("newest" to "Newest", "price_asc" to "Price: low to high", "price_desc" to "Price: high to low")

/** The listings that pass the filters, in the order that filters.sort asks for. */
fun filterListings(properties: List<PropertyItem>, filters: ListingFilters, savedIds: Set<Int>): List<PropertyItem> {
    val query = filters.query.trim()
    val bucket = PRICE_BUCKETS[filters.priceBucket]
    val shown = properties.filter { p ->
        (if (p.listingType == "rent") "rent" else "sale") == filters.mode &&
            (query.isEmpty() || p.title.contains(query, true) || p.location.contains(query, true)) &&
            (filters.propertyType.isEmpty() || p.propertyType == filters.propertyType) &&
            (filters.bhk.isEmpty() || if (filters.bhk == "4+") (p.bhk ?: 0) >= 4 else p.bhk?.toString() == filters.bhk) &&
            (filters.priceBucket == 0 || p.priceNum != null && p.priceNum >= bucket.min && p.priceNum < bucket.max) &&
            (filters.seller == "ALL" || p.sellerType == filters.seller) &&
            (!filters.savedOnly || p.sequenceId in savedIds)
    }
    return when (filters.sort) {
        "price_asc" -> shown.sortedBy { it.priceNum ?: Double.MAX_VALUE }
        "price_desc" -> shown.sortedByDescending { it.priceNum ?: -1.0 }
        else -> shown.sortedByDescending { it.sequenceId }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    properties: List<PropertyItem>,
    isLoading: Boolean,
    loadError: String?,
    filters: ListingFilters,
    onFiltersChange: (ListingFilters) -> Unit,
    savedIds: Set<Int>,
    onToggleSaved: (PropertyItem) -> Unit,
    onRetry: () -> Unit,
    onOpen: (PropertyItem) -> Unit,
    pendingVerification: Boolean,
    promoted: List<PropertyItem>,
    modifier: Modifier = Modifier,
) {
    val shown = filterListings(properties, filters, savedIds)
    var showFilters by remember { mutableStateOf(false) }
    LazyColumn(
        modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        if (pendingVerification) item(content = HomeSlots.pendingVerificationBanner)
        item {
            ClayField(
                filters.query,
                { onFiltersChange(filters.copy(query = it)) },
                Modifier.fillMaxWidth(),
                placeholder = HomeSlots.searchPlaceholder,
                leadingIcon = HomeSlots.searchIcon,
                singleLine = true,
            )
        }
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(vertical = 8.dp)) {
                item { ClayChip(filters.propertyType == "", { onFiltersChange(filters.copy(propertyType = "")) }, HomeSlots.allTypesLabel) }
                items(PROPERTY_TYPES.size, ItemKeyAt({ it }, PROPERTY_TYPES)) { FilterChipItems(PROPERTY_TYPES, filters, onFiltersChange, it) }
            }
        }
        item {
            ClayOutlinedButton({ showFilters = true }) {
                Icon(Icons.Default.List, null, Modifier.padding(end = 6.dp))
                Text(if (filters.mode == "rent") "Filters · Rent" else "Filters · Buy")
            }
        }
        if (promoted.isNotEmpty()) {
            item { ClaySurface(shape = RoundedCornerShape(50), color = ClayOrangeLight, shadowElevation = 4.dp, content = HomeSlots.sponsoredLabel) }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dp), contentPadding = PaddingValues(vertical = 8.dp)) {
                    items(promoted.size, ItemKeyAt({ it.sequenceId }, promoted)) { PromotedBannerItemContent(promoted, onOpen, it) }
                }
            }
        }
        if (isLoading) item { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
        loadError?.let { error ->
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(error, color = MaterialTheme.colorScheme.error)
                    ClayButton(onRetry) { Text("Retry") }
                }
            }
        }
        if (!isLoading && loadError == null && shown.isEmpty()) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("No listings match these filters.")
                    ClayOutlinedButton({ onFiltersChange(ListingFilters(mode = filters.mode)) }, content = HomeSlots.resetFiltersLabel)
                }
            }
        }
        items(shown.size, ItemKeyAt({ it.sequenceId }, shown)) { PropertyItems(shown, savedIds, onToggleSaved, onOpen, it) }
    }
    if (showFilters) {
        ModalBottomSheet({ showFilters = false }, shape = SheetShape) {
            Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp).verticalScroll(rememberScrollState())) {
                ChoiceRow("BHK", BHK_CHOICES, filters.bhk) { onFiltersChange(filters.copy(bhk = it)) }
                ChoiceRow("Price", PRICE_BUCKETS.indices.map { it to PRICE_BUCKETS[it].label }, filters.priceBucket) {
                    onFiltersChange(filters.copy(priceBucket = it))
                }
                ChoiceRow("Seller", SELLER_CHOICES, filters.seller) { onFiltersChange(filters.copy(seller = it)) }
                ChoiceRow("Sort", SORT_CHOICES, filters.sort) { onFiltersChange(filters.copy(sort = it)) }
                Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    ClayOutlinedButton({ onFiltersChange(ListingFilters(mode = filters.mode)) }, Modifier.weight(1f), content = HomeSlots.clearAllLabel)
                    ClayButton({ showFilters = false }, Modifier.weight(1f), content = HomeSlots.showResultsLabel)
                }
            }
        }
    }
}

/** A titled row of chips, one selected: each choice is a value and its label. */
@Composable
private fun <T> ChoiceRow(title: String, choices: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit) {
    Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(top = 8.dp))
    Row(Modifier.horizontalScroll(rememberScrollState()).padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for ((value, label) in choices) ClayChip(value == selected, { onSelect(value) }) { Text(label) }
    }
}

@Composable
fun PropertyCard(item: PropertyItem, saved: Boolean, onToggleSaved: () -> Unit, onOpen: (PropertyItem) -> Unit) {
    ClayCard(Modifier.fillMaxWidth(), onClick = OpenPropertyClick(onOpen, item)) {
        Box(Modifier.padding(10.dp)) {
            AsyncImage(
                item.media?.firstOrNull() ?: item.image,
                item.title,
                Modifier.fillMaxWidth().height(170.dp).clip(RoundedCornerShape(22.dp)),
                contentScale = ContentScale.Crop,
            )
            if (item.isDemo()) DemoTag(Modifier.align(Alignment.TopStart).padding(8.dp))
            IconButton(onToggleSaved, Modifier.align(Alignment.TopEnd)) {
                Icon(
                    if (saved) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    if (saved) "Saved" else "Save",
                    tint = ClayOrangeDark,
                )
            }
        }
        Column(Modifier.padding(start = 16.dp, end = 16.dp, bottom = 14.dp)) {
            Text(item.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                listOfNotNull(item.propertyType, item.location).joinToString(" · "),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(priceLabel(item), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(
                listOfNotNull(item.bhk?.let { "$it BHK" }, item.area.takeIf { it.isNotBlank() }?.let { "$it sq ft" }).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
