/*
 * Tests what a seller the stub allows to post can do: publish a listing with a photo, have a
 * non-numeric price refused, handle listings and enquiries from the dashboard, and add and remove
 * a team member. Each test reads the stub's stored data after the UI action.
 */
package com.welmera.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SellerTest : AppTest("ravi@owner.test") {
    /**
     * Opens the publish form and fills what every test needs; "House" and "3" are the type and BHK
     * chips.
     */
    private fun fillListing(price: String) {
        rule.onNodeWithContentDescription("Publish property").performClick()
        type("Title", "Riverside House")
        type("Location", "Aundh, Pune")
        type("Price (₹)", price)
        type("Area (sq ft)", "1800")
        click("House")
        click("3")
    }

    @Test
    fun postedListingReachesServerAndHomeReloads() {
        fillListing("8500000")
        click("Add photos")
        pickFile(".jpg")
        waitFor("1 photos chosen")
        click("Publish")
        waitToast("Listing published")
        waitFor("Riverside House")
        val posted = stub.listings.last()
        // The stub keeps price_num as a double, so 8500000 reads back as "8500000.0", and bhk as
        // an int parsed from the field.
        assertEquals(listOf("Riverside House", "Aundh, Pune", "8500000.0", "1800", "sale", "House", "3", "2"),
            listOf("title", "location", "price_num", "area", "listing_type", "property_type", "bhk", "owner_id").map { posted[it].asString })
        // The one picked file is stored as one media URL.
        assertEquals(1, posted["media"].asJsonArray.size())
    }

    @Test
    fun priceThatIsNotANumberSendsNothing() {
        fillListing("about 80 lakh")
        click("Publish")
        waitToast("Enter the price as a number")
        // The count is still five, the number of listings before the attempt, so nothing reached
        // the stub.
        assertEquals(5, stub.listings.size)
    }

    @Test
    fun dashboardListsListingsAndEnquiriesCallsAndDeletes() {
        click("R")
        click("My dashboard")
        waitFor("Maya Iyer")
        click("Call")
        assertEquals("tel:9811111111", shadowOf(rule.activity).nextStartedActivity.dataString)
        // The second clickable Delete is expected to be the rental's, and after the click only
        // listing 3 of owner 2 remains.
        rule.onAllNodes(hasText("Delete") and hasClickAction())[1].performClick()
        rule.waitUntil(10_000) { gone("Cosy 1 BHK for Rent") }
        // owner_id can be absent or JSON null in stored listings, hence the null-safe read.
        assertEquals(listOf(3), stub.listings.filter { it["owner_id"]?.takeIf { o -> !o.isJsonNull }?.asInt == 2 }.map { it["sequence_id"].asInt })
        click("Corner Plot near Highway")
        waitFor("Call owner")
    }

    @Test
    fun teamMemberIsAddedAndRemoved() {
        click("R")
        click("My team")
        type("Name", "Sam Paul")
        type("Phone", "9822222222")
        type("Email", "sam@test.in")
        click("Add member")
        // The test waits on the stub's team list rather than on the screen.
        rule.waitUntil(10_000) { stub.team.size == 1 }
        assertEquals("Sam Paul", stub.team.single()["name"].asString)
        click("Remove")
        waitFor("No team members yet.")
        assertEquals(0, stub.team.size)
    }
}
