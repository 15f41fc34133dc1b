/*
 * Launches the app on a phone-sized screen and waits for listings and a sponsored entry from the
 * stub. It then prints each text whose node lies on screen and saves a natively rendered
 * screenshot.
 */
package com.welmera.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: also the README's start command, which prints the first screen's texts and saves it as a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartTest : AppTest() {
    @Test
    fun startShowsHomeWithListingsAndPromotedFromServer() {
        rule.onNodeWithContentDescription("Menu").assertExists()
        waitFor("Sunrise 2 BHK Flat")
        waitFor("Sponsored")
        // The unmerged tree keeps each text node separate, so every text is collected on its own.
        val root = rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()
        val texts = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            // Only nodes overlapping the root's bounds count, so texts laid out below the 891dp
            // screen are skipped, while their children are still walked.
            if (node.boundsInRoot.overlaps(root.boundsInRoot)) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            }
            node.children.forEach(::collect)
        }
        collect(root)
        println("First screen texts:\n" + texts.joinToString("\n") { "  $it" })
        assertTrue(texts.containsAll(listOf("67 Estate", "Sunrise 2 BHK Flat", "All types")))
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // NATIVE graphics mode makes draw produce real pixels, and drawing runs on the UI thread.
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream throws.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved as target/start.png")
    }
}
