/*
 * Renders one property-type chip in a lazy list.
 */
package com.welmera.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.FilterChipItems(
    items: List<String>,
    filters: ListingFilters,
    onFiltersChange: (ListingFilters) -> Unit,
    index: Int
) {
    val item = items[index]
    // The chip is selected when the filter's type equals this item. Tapping passes a copy of the
    // filters with only the type replaced.
    ClayChip(
        filters.propertyType == item,
        { onFiltersChange(filters.copy(propertyType = item)) }
    ) {
        Text(item)
    }
}
