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
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.gson.Gson
import com.welmera.stub.StubServer
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.mockwebserver.MockWebServer
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
// Tall enough that lists and sheets show whole.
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

        // Runs what the test left queued on the main looper before Robolectric drops the queue.
        override fun after() = shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The app's coroutines resume on the main thread, as on a device, and not on OkHttp's threads,
     * where two answers at once could lose a state write. They run as the test clock moves on.
     */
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
        idle()
    }

    /** Runs the coroutines that are due, then waits until Compose is idle. */
    fun idle() {
        rule.mainClock.advanceTimeByFrame()
        rule.waitForIdle()
    }

    fun openDrawerAndClick(text: String) {
        rule.onNodeWithContentDescription("Menu").performClick()
        idle()
        click(text)
    }

    /** Answers the picker that the last click started with a file of that name. */
    fun pickFile(name: String): File {
        val file = File.createTempFile("pick", name).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val shadow = shadowOf(rule.activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return file
    }

    fun type(label: String, value: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)
}
