/*
 * Tests the detail screen of the seeded plot: sending an enquiry, the loan calculator and the call
 * button. For the plot's owner, it also tests promoting and deleting the listing. Results are read
 * from the stub's recorded enquiries and listings, and from the intents Robolectric captured.
 */
package com.welmera.app

import android.content.Intent
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DetailTest : AppTest() {
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    private fun openPlot() {
        click("Corner Plot near Highway")
        waitFor("Call owner")
    }

    @Test
    fun enquiryReachesServerAndClearsMessage() {
        openPlot()
        field("Your name").performTextReplacement("Maya")
        field("Your phone").performTextReplacement("9000000001")
        field("Message").performTextReplacement("Still available?")
        click("Send enquiry")
        waitToast("Enquiry sent. The owner will contact you.")
        // The stub saves listing_id as the listing's numeric sequence_id, and asString reads it
        // back as "3".
        val sent = stub.enquiries.last()
        assertEquals(listOf("3", "Maya", "9000000001", "Still available?"),
            listOf("listing_id", "name", "phone", "message").map { sent[it].asString })
        // The field's texts are its label and its input, so an empty input means the message was
        // cleared after sending.
        field("Message").assertTextEquals("Message", "")
        field("Your name").performTextReplacement("")
        click("Send enquiry")
        // The toast matches the stub's wording for a blank required field.
        waitToast("name is required")
    }

    @Test
    fun loanCalculatorShowsMonthlyInstalment() {
        openPlot()
        field("Loan amount (₹)").performTextReplacement("100000")
        field("Interest % p.a.").performTextReplacement("12")
        field("Years").performTextReplacement("1")
        // 8,885 is the amortised instalment at a 1% monthly rate over 12 months: 100000 × 0.01 ×
        // 1.01^12 / (1.01^12 − 1) ≈ 8884.88, rounded.
        waitFor("Monthly instalment: ₹8,885")
    }

    @Test
    fun callOwnerOpensDialer() {
        openPlot()
        click("Call owner")
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        assertEquals("tel:9800000002", intent.dataString)
    }
}

class OwnerDetailTest : AppTest("ravi@owner.test") {
    @Test
    fun ownerPromotesListingAndClaimsPayment() {
        click("Corner Plot near Highway")
        click("Promote")
        click("Continue to payment")
        // Amount and UPI id come from the stub's promotion answer: days times price per day, and
        // the UPI id from its settings.
        waitFor("Amount: ₹693")
        waitFor("67estate.promo@upi")
        click("I have paid")
        waitToast("Thanks. We will confirm your payment within 24 hours.")
        rule.waitUntil(10_000) { gone("Promote your listing") }
        // Claiming payment only moves promo_status from requested to claimed, because the stub
        // never makes a promotion active.
        assertEquals("claimed", stub.listings.first { it["sequence_id"].asInt == 3 }["promo_status"].asString)
    }

    @Test
    fun ownerDeletesListing() {
        click("Corner Plot near Highway")
        click("Delete")
        waitToast("Listing deleted")
        rule.waitUntil(10_000) { gone("Corner Plot near Highway") }
        assertEquals(null, stub.listings.find { it["sequence_id"].asInt == 3 })
    }
}
