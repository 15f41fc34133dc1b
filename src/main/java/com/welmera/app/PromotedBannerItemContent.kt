/*
 * Draws one promoted listing as a fixed-width, clickable card inside a lazy list. The top shows an
 * image with a Promoted badge, and a demo tag when the item is a demo, over its top corner. Below
 * that come the title, the type and location, and the price. The caller passes the whole list and
 * an index, and the card reads its item through that index, so the index must be in range.
 */
package com.welmera.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun LazyItemScope.PromotedBannerItemContent(
    items: List<PropertyItem>,
    onOpen: (PropertyItem) -> Unit,
    index: Int,
) {
    // An index outside items throws here.
    val item = items[index]
    ClayCard(
        modifier = Modifier.width(280.dp),
        onClick = remember(onOpen, item) { { onOpen(item) } },
    ) {
        Box(Modifier.padding(10.dp), contentAlignment = Alignment.TopStart) {
            AsyncImage(
                model = item.media?.firstOrNull() ?: item.image,
                contentDescription = item.title,
                modifier = Modifier.fillMaxWidth().height(150.dp).clip(RoundedCornerShape(22.dp)),
                contentScale = ContentScale.Crop,
            )
            // The Row comes after the image in the Box, so the badges draw on top of it.
            Row(
                Modifier.align(Alignment.TopStart).padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                ClaySurface(shape = RoundedCornerShape(50), color = Color(0xFFFBBF24), shadowElevation = 4.dp) {
                    Text(" Promoted ", modifier = Modifier.padding(6.dp, 3.dp), style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                }
                if (item.isDemo()) {
                    DemoTag()
                }
            }
        }
        Column(Modifier.padding(start = 16.dp, end = 16.dp, bottom = 14.dp)) {
            Text(
                item.title,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.Bold,
            )
            Text(
                listOfNotNull(item.propertyType, item.location).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
            )
            Text(
                priceLabel(item),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}
