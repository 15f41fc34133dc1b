/*
 * Shows an enquiry's phone number as plain text, for use inside a Row.
 */
package com.welmera.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PhoneLabel(private val enq: EnquiryItem) {
    @Composable
    fun RowScope.Content() {
        Text(enq.phone)
    }
}
