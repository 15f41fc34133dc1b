/*
 * Renders the listing card at one index of a lazy list and animates changes to its placement. The
 * card is marked saved when its sequence id is in savedIds.
 */
package com.welmera.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun LazyItemScope.PropertyItems(
    items: List<PropertyItem>,
    savedIds: Set<Int>,
    onToggleSaved: (PropertyItem) -> Unit,
    onOpen: (PropertyItem) -> Unit,
    index: Int
) {
    val p = items[index]
    Box(Modifier.animateItem(), contentAlignment = Alignment.TopStart) {
        // Both callbacks hand this same item back to the caller.
        PropertyCard(
            p,
            savedIds.contains(p.sequenceId),
            { onToggleSaved(p) },
            { onOpen(p) }
        )
    }
}
