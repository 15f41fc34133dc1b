package com.welmera.app

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.google.gson.Gson
import com.welmera.stub.StubServer
import okhttp3.mockwebserver.MockWebServer
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress

/** One stand-in server for the JVM; each test gets it freshly seeded from stubs/seed.json. */
object Stub {
    private val server by lazy {
        MockWebServer().apply {
            start(InetAddress.getLoopbackAddress(), 0)
            System.setProperty("listings.base_url", url("/").toString())
        }
    }

    fun fresh() = StubServer(File("stubs/seed.json")).also { server.dispatcher = it }
}

/** Starts MainActivity against a fresh stand-in, with the seed user of signedInEmail stored as signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTest(private val signedInEmail: String? = null) {
    lateinit var stub: StubServer

    @get:Rule(order = 0)
    val stubRule = object : ExternalResource() {
        override fun before() {
            stub = Stub.fresh()
            signedInEmail?.let { email ->
                val user = Gson().fromJson(stub.users.first { it["email"].asString == email }, UserData::class.java)
                Session.saveUser(RuntimeEnvironment.getApplication(), user)
            }
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    val context get() = rule.activity

    fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun waitToast(text: String) = rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast()?.toString() == text }

    /** Clicks the first node showing text, scrolling the home list to it when needed. */
    fun click(text: String) {
        if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()) {
            rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
        }
        rule.onAllNodesWithText(text).onFirst().performClick()
        rule.waitForIdle()
    }

    fun type(label: String, value: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)
}
