package com.welmera.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the home screen and the listing sheet.
object HomeSlots {
    /**
     * The text colour is paired with the tertiary container colour of the surface that wraps it,
     * so contrast follows the theme.
     */
    internal val pendingVerificationText: @Composable () -> Unit = { Text(text = "Your seller account is pending admin verification. You can list properties after approval.", modifier = Modifier.padding(14.dp), color = MaterialTheme.colorScheme.onTertiaryContainer, style = MaterialTheme.typography.bodyMedium) }

    /**
     * Refers to the lambda declared above it, and object properties initialise in declaration
     * order, so that one must stay first or this would pass null as content.
     */
    internal val pendingVerificationBanner: @Composable LazyItemScope.() -> Unit = { ClaySurface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.tertiaryContainer, content = pendingVerificationText) }

    internal val allTypesLabel: @Composable () -> Unit = { Text(text = "All types") }

    /**
     * The RowScope receiver lets this fill a content slot laid out as a row.
     */
    internal val resetFiltersLabel: @Composable RowScope.() -> Unit = { Text(text = "Reset filters") }

    internal val searchPlaceholder: @Composable () -> Unit = { Text(text = "Locality, society or title") }

    /**
     * A null description marks the icon as decorative, so accessibility services skip it.
     */
    internal val searchIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Search, contentDescription = null) }

    internal val clearAllLabel: @Composable RowScope.() -> Unit = { Text(text = "Clear all") }

    internal val showResultsLabel: @Composable RowScope.() -> Unit = { Text(text = "Show results") }

    internal val loanAmountLabel: @Composable () -> Unit = { Text(text = "Loan amount (₹)") }

    internal val interestLabel: @Composable () -> Unit = { Text(text = "Interest % p.a.") }

    internal val yearsLabel: @Composable () -> Unit = { Text(text = "Years") }

    /**
     * A fixed colour (ClayInk) rather than a theme colour, so this label keeps the same colour
     * whatever the colour scheme.
     */
    internal val sponsoredLabel: @Composable () -> Unit = { Text(text = "Sponsored", modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp), color = ClayInk, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold) }

    internal val continueToPaymentLabel: @Composable RowScope.() -> Unit = { Text(text = "Continue to payment") }

    internal val iHavePaidLabel: @Composable RowScope.() -> Unit = { Text(text = "I have paid") }

    internal val closeLabel: @Composable RowScope.() -> Unit = { Text(text = "Close") }

    internal val promoteTitle: @Composable () -> Unit = { Text(text = "Promote your listing") }
}
