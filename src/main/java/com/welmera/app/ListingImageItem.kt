/*
 * Shows the image URL at index in images as a 300×190 dp card with 26 dp rounded corners, loaded
 * asynchronously by Coil and cropped to fill the frame.
 */
package com.welmera.app

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun ListingImageItem(images: List<String>, index: Int) {
    // index must be within images' bounds, or images[index] throws.
    AsyncImage(
        model = images[index],
        contentDescription = null,
        modifier = Modifier
            .width(300.dp)
            .height(190.dp)
            .clip(RoundedCornerShape(26.dp)),
        contentScale = ContentScale.Crop,
    )
}
