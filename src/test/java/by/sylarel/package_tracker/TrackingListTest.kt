/*
 * Checks that the empty state's Add button opens the form. It then adds two trackings and moves
 * one to transit, so each sits under its own status header.
 */
package by.sylarel.package_tracker

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test

/** The empty state opens Add; trackings show under their status headers, in status order. */
class TrackingListTest : AppTest() {
    @Test
    fun list() {
        val scenario = launch()
        compose.onNodeWithText("No trackings yet").assertIsDisplayed()
        compose.onNodeWithText("Add tracking").performClick()
        settle()
        compose.onNodeWithText("Tracking number").assertIsDisplayed()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        val shoes = addTracking("1Z999AA10123456784", "UPS", "Shoes")
        addTracking("RR123456785BY", "Belpost", "Books", rewarded = true)
        updateTracking(shoes, mapOf("status" to "transit"))
        // Each title must sit below its own header and the pending group above the transit group,
        // so the tops must already be in ascending order.
        val tops = listOf("PENDING", "Books", "IN TRANSIT", "Shoes")
            .map { compose.onNodeWithText(it).getUnclippedBoundsInRoot().top }
        assertEquals(tops.sorted(), tops)
    }
}
