package com.welmera.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.gson.Gson
import com.welmera.stub.StubServer
import kotlinx.coroutines.test.StandardTestDispatcher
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
// Tall enough that lists and sheets show whole: scrolling by semantics waits on effects that a
// standard test dispatcher only runs as the clock advances.
@Config(qualifiers = "w411dp-h3000dp")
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

    // A standard test dispatcher runs the app's effects on the main thread, as on a device; the default
    // unconfined one would go on with them on OkHttp's threads, where a Toast cannot be shown.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    val context get() = rule.activity

    fun waitFor(text: String) = rule.waitUntil(10_000) { !gone(text, true) }

    fun waitToast(text: String) = rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast()?.toString() == text }

    fun gone(text: String, substring: Boolean = false) = rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty()

    /** Clicks the first clickable node showing text, once there is one. */
    fun click(text: String) {
        val target = hasText(text) and hasClickAction()
        rule.waitUntil(10_000) { rule.onAllNodes(target).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(target).onFirst().performClick()
        rule.waitForIdle()
    }

    fun openDrawerAndClick(text: String) {
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.waitForIdle()
        click(text)
    }

    fun type(label: String, value: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)
}
