/*
 * Drives the account flows through the UI against the stub server: sign-up then sign-in, a
 * rejected sign-in, the launch-time refresh of a stored user, applying to sell, and logging out.
 * Each test checks what the screen or toast shows, and also what Session stored or what the stub
 * recorded.
 */
package com.welmera.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AccountTest : AppTest() {
    @Test
    fun signUpThenSignInKeepsUser() {
        openDrawerAndClick("Sign in")
        click("New here? Create an account")
        type("Name", "Maya Iyer")
        type("Phone", "9000000009")
        type("Email", "maya@test.in")
        click("Create account")
        waitToast("Account created. Please sign in.")
        click("Sign in")
        waitToast("Welcome, Maya Iyer")
        assertEquals("maya@test.in", Session.loadUser(context)?.email)
        // A node whose text is exactly the user's initial appears once the top bar shows the
        // signed-in account.
        rule.waitUntil(10_000) { !gone("M") }
    }

    @Test
    fun signInOfUnknownEmailShowsServerDetail() {
        openDrawerAndClick("Sign in")
        type("Phone", "1")
        type("Email", "nobody@test.in")
        click("Sign in")
        // This is the stub's 404 detail for an unknown email, shown word for word as the toast.
        waitToast("No account for nobody@test.in. Please sign up.")
        assertNull(Session.loadUser(context))
    }

    @Test
    fun storedUserIsRefreshedAtLaunchAndForgottenOn404() {
        // A stored user whose name is out of date. After the relaunch, the test expects the name
        // the stub holds for this email.
        val stale = UserData(2, "Old name", "ravi@owner.test", "9800000002", false, null, null)
        Session.saveUser(context, stale)
        rule.activityRule.scenario.recreate()
        rule.waitUntil(10_000) { Session.loadUser(context)?.name == "Ravi Kumar" }
        rule.waitUntil(10_000) { !gone("R") }
        // The stub has no account for this email, so after the next relaunch the stored user must
        // be dropped.
        Session.saveUser(context, stale.copy(email = "gone@test.in"))
        rule.activityRule.scenario.recreate()
        rule.waitUntil(10_000) { Session.loadUser(context) == null }
    }
}

class SignedInAccountTest : AppTest("kiran@buyer.test") {
    @Test
    fun becomingSellerLeavesUserPending() {
        openDrawerAndClick("Sell")
        click("Agent")
        type("Business name", "Rao Realty")
        click("Choose ID document")
        val file = pickFile(".pdf")
        waitFor("ID document chosen")
        click("Submit for verification")
        waitToast("Submitted. Our admin team will review it.")
        waitFor("Your seller account is pending admin verification")
        // The test takes seed user id 3 to be the signed-in account.
        val user = stub.users.first { it["id"].asInt == 3 }
        // The stub stores each uploaded file's name under its part name, so id_document must equal
        // the temp file's name.
        assertEquals(listOf("pending", "agent", "Rao Realty", file.name),
            listOf("verification_status", "account_type", "business_name", "id_document").map { user[it].asString })
        openDrawerAndClick("Sell")
        waitToast("Verification is pending. You can list after approval.")
    }

    @Test
    fun logOutForgetsUser() {
        click("K")
        click("Log out")
        waitToast("Logged out")
        assertNull(Session.loadUser(context))
    }
}
