/*
 * Drives the details screen's overflow menu on one tracking. The test adds the tracking through
 * the repository, gives it a pickup status and a two-step history as the backend would, opens it,
 * then goes through the menu items in turn. Each step checks what it changes on screen: the status
 * label flips to Delivered and back to Pick up, Share starts a chooser that wraps a send intent
 * with the tracking's share link, and Archive empties the list.
 */
package by.sylarel.package_tracker

import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import by.sylarel.data.tracking.remote.CarrierInfoRemote
import by.sylarel.data.tracking.remote.TrackingHistoryRemote
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The owner's menu on the details page: mark/unmark as delivered, share, archive. */
class DetailsMenuTest : AppTest() {
    /** Opens the top bar's overflow menu (the top right button, which has no label) and picks [item]. */
    private fun menu(item: String) {
        // Of the clickable nodes with non-empty bounds, the one with the smallest top wins, and a
        // tie goes to the largest left, so of two buttons in the top bar the rightmost is taken.
        val more = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { !it.boundsInRoot.isEmpty }
            .minWith(compareBy({ it.boundsInRoot.top }, { -it.boundsInRoot.left }))
        // The button has no text or label to match, so it is matched by its semantics id.
        compose.onNode(SemanticsMatcher("overflow menu") { it.id == more.id }).performClick()
        settle()
        compose.onNodeWithText(item).performClick()
        settle()
    }

    @Test
    fun menu() {
        launch()
        val id = addTracking("LZ123456789CN", "China Post", "Charger")
        updateTracking(id, mapOf("status" to "pickup", "originInfo" to CarrierInfoRemote(history = listOf(
            TrackingHistoryRemote("Ready for collection", Date(2_000_000), status = "pickup"),
            TrackingHistoryRemote("Accepted", Date(1_000_000), status = "transit")))))
        compose.onNodeWithText("LZ123456789CN").performClick()
        settle()

        menu("Mark as delivered")
        compose.onNodeWithText("Delivered").performScrollTo().assertIsDisplayed()
        // Unmarking brings back the status the server set (pickup), which shows as Pick up.
        menu("Unmark as delivered")
        compose.onNodeWithText("Pick up").performScrollTo().assertIsDisplayed()

        menu("Share")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://tracking-share.example/track/$id", send.getStringExtra(Intent.EXTRA_TEXT))

        menu("Archive")
        compose.onNodeWithText("No trackings yet").assertIsDisplayed()
        compose.onNodeWithText("LZ123456789CN").assertDoesNotExist()
    }
}
