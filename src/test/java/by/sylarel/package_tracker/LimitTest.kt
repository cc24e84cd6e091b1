/*
 * Checks the free-add limit from the add form. One tracking is first added through the repository,
 * so the next add from the form opens the limit dialog. On the first pass the test takes "+1",
 * closes the ad dialog and expects the add to go through as a rewarded one, stored with
 * isRewardedAds set. On the second pass, back on the list, it takes "Try free" and expects the
 * subscription screen.
 */
package by.sylarel.package_tracker

import android.view.View
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import by.sylarel.data.tracking.remote.TrackingRemote
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** After one add within 30 days, the limit dialog offers "+1" (a rewarded ad) and "Try free". */
class LimitTest : AppTest() {
    /**
     * Opens the form from the list's add button, fills both fields and submits, then waits up to
     * five seconds for the limit dialog, so the caller must be on the list screen.
     */
    private fun addUntilLimited(number: String, carrier: String) {
        compose.onNodeWithContentDescription("Filled.Add").performClick()
        settle()
        compose.onNodeWithText("Tracking number").performTextInput(number)
        compose.onNodeWithText("Carrier").performTextInput(carrier)
        compose.onNode(hasText("Add tracking") and hasClickAction()).performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText("Tracking limit reached").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Tracking limit reached").assertIsDisplayed()
    }

    @Test
    fun limit() {
        val scenario = launch()
        addTracking("1Z999AA10123456784", "UPS")

        addUntilLimited("123456789012", "FedEx")
        compose.onNodeWithText("+1").performClick()
        settle()
        val ad = ShadowDialog.getLatestDialog()
        // The ad is a plain Android dialog outside the Compose tree, so its Close button is found
        // by text in the dialog's view tree, and single() fails unless exactly one view matches.
        val close = ArrayList<View>().also { ad.window!!.decorView.findViewsWithText(it, "Close", View.FIND_VIEWS_WITH_TEXT) }
        assertTrue(ad.isShowing)
        close.single().performClick()
        // The form closes once the rewarded add has gone through, and the details open.
        compose.waitUntil(5000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
        settle()
        compose.onNodeWithText("123456789012").assertIsDisplayed()
        // The query goes through call so the Firestore task can finish while the main looper keeps
        // running.
        val stored = call { FirebaseFirestore.getInstance().collection("trackings").whereEqualTo("number", "123456789012").get().await() }
        assertTrue(stored.toObjects(TrackingRemote::class.java).single().isRewardedAds)

        // Going back from the details returns to the list, where the next add starts.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle()
        addUntilLimited("RR123456785BY", "Belpost")
        compose.onNodeWithText("Try free").performClick()
        settle()
        compose.onNodeWithText("TRACK EVERY PARCEL").assertIsDisplayed()
    }
}
