/*
 * UI tests of the home screen against the seeded stub. They cover search, type chips, the filter
 * sheet, saving a listing, rent mode, keeping the theme across a relaunch, and what back does with
 * the drawer open. A listing counts as shown when its title is on screen.
 */
package com.welmera.app

import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {
    private val plot = "Corner Plot near Highway"
    private val villa = "Green Valley Villa"

    @Test
    fun searchTypeChipAndFilterSheetNarrowTheListAndResetRestoresIt() {
        waitFor(plot)
        // onNode needs exactly one match, so the search box must be the only text field on home.
        rule.onNode(hasSetTextAction()).performTextReplacement("HINJEWADI")
        rule.waitUntil(10_000) { gone(villa) }
        rule.onNode(hasSetTextAction()).performTextReplacement("")
        click("Villa")
        // After the check, "All types" clears the type chip so that only the sheet's price bucket
        // narrows the list.
        rule.waitUntil(10_000) { gone(plot) && !gone(villa) }
        click("All types")
        click("Filters · Buy")
        click("Under ₹50 L")
        click("Show results")
        rule.waitUntil(10_000) { gone(villa) && !gone(plot) }
        rule.onNode(hasSetTextAction()).performTextReplacement("no such place")
        // Reset must also clear the search text, because "no such place" would otherwise hide both
        // listings.
        click("Reset filters")
        waitFor(villa)
        waitFor(plot)
    }

    @Test
    fun heartSavesListingAndDrawerSavedShowsOnlySaved() {
        waitFor(plot)
        // The first heart is taken to be the plot's, so the saved set becomes {3}.
        rule.onAllNodesWithContentDescription("Save").onFirst().performClick()
        assertEquals(setOf(3), Session.savedIds(context))
        openDrawerAndClick("Saved")
        rule.waitUntil(10_000) { gone(villa) }
        assertFalse(gone(plot))
    }

    @Test
    fun rentFromDrawerShowsRentListings() {
        waitFor(plot)
        openDrawerAndClick("Rent")
        waitFor("₹18,000 / month")
        assertTrue(gone(plot))
    }

    private fun ink(text: String): Float {
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills the list with the node's layout, whose style holds the color
        // the text was drawn with.
        rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        return layouts[0].layoutInput.style.color.luminance()
    }

    @Test
    fun darkThemeIsKeptAcrossRelaunchAndDrawsPlainTextsLight() {
        waitFor(plot)
        // Luminance below 0.2 is dark ink on the light theme. After the switch, a value above 0.5
        // means light ink.
        assertTrue(ink(plot) < 0.2f)
        openDrawerAndClick("Dark")
        // The relaunch shows the choice was stored in Session and read back at launch.
        rule.activityRule.scenario.recreate()
        assertEquals("dark", Session.themeMode(context))
        waitFor(plot)
        assertTrue(ink(plot) > 0.5f)
        // A second screen is checked so that text outside home is shown to follow the theme too.
        openDrawerAndClick("Sign in")
        waitFor("Welcome back")
        assertTrue(ink("Welcome back") > 0.5f)
    }

    @Test
    fun backClosesASwipedOpenDrawerFirstElseReturnsHome() {
        // Back goes through the activity's dispatcher on the UI thread, as a system back would,
        // and then Compose settles.
        val back = { rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }; idle() }
        openDrawerAndClick("Sign in")
        waitFor("Welcome back")
        // swipeRight starts at the left edge, so this opens the drawer without the menu button; a
        // displayed "Buy" item shows it is open.
        rule.onRoot().performTouchInput { swipeRight() }
        idle()
        rule.onNodeWithText("Buy").assertIsDisplayed()
        back()
        // The first back only closes the drawer; the second leaves the sign-in screen for home.
        rule.onNodeWithText("Buy").assertIsNotDisplayed()
        rule.onNodeWithText("Welcome back").assertIsDisplayed()
        back()
        assertTrue(gone("Welcome back"))
    }
}
