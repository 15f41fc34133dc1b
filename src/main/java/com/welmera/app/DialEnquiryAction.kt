/*
 * Opens the phone dialer prefilled with an enquiry's number, as a no-argument function object that
 * can be passed wherever a click callback is expected.
 */
package com.welmera.app

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class DialEnquiryAction(
    private val context: Context,
    private val enq: EnquiryItem
) : () -> Unit {

    override fun invoke() {
        context.startActivity(
            Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:" + enq.phone)
            )
        )
    }
}
