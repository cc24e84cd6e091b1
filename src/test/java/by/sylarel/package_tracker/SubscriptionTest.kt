/*
 * Reaches the subscription screen from a tracking's details through the Subscribe button and its
 * dialog. It then checks the four price texts, that Restore with no subscription shows a toast,
 * that an unpaid purchase leaves the screen with its trial button, and that Terms loads the
 * bundled terms page in a WebView.
 */
package by.sylarel.package_tracker

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The subscription screen: products with their price texts, restore, an unpaid purchase,
 * Terms. The screen doesn't scroll, so it gets a phone's size (Robolectric's default is 320x470dp).
 */
@Config(qualifiers = "w400dp-h800dp")
class SubscriptionTest : AppTest() {
    /**
     * Collects every WebView under this view, depth first; a view that is neither a WebView nor a
     * ViewGroup gives an empty list.
     */
    private fun View.webViews(): List<WebView> =
        if (this is WebView) listOf(this) else (this as? ViewGroup)?.children?.flatMap { it.webViews() }?.toList().orEmpty()

    @Test
    fun subscription() {
        val scenario = launch()
        addTracking("RR123456785CN", "China Post", "Lamp")
        compose.onNodeWithText("RR123456785CN").performClick()
        settle()
        compose.onNodeWithText("Subscribe").performScrollTo().performClick()
        settle()
        // The dialog holds a second Subscribe, so the match is narrowed to nodes that have a
        // dialog as an ancestor.
        compose.onNode(hasText("Subscribe") and hasAnyAncestor(isDialog())).performClick()
        settle()

        compose.onNodeWithText("3 days free, then $2.99 / week").assertIsDisplayed()
        compose.onNodeWithText("$7.99 / month").assertIsDisplayed()
        compose.onNodeWithText("Yearly, save 59 %").assertIsDisplayed()
        compose.onNodeWithText("$59.99 / year").assertIsDisplayed()

        compose.onNodeWithText("Restore").performClick()
        settle()
        assertEquals("No active subscriptions", ShadowToast.getTextOfLatestToast())

        compose.onNodeWithText("START FREE TRIAL").performClick()
        settle()
        compose.onNodeWithText("START FREE TRIAL").assertIsDisplayed()

        compose.onNodeWithText("Terms").performClick()
        settle()
        // The WebView is a classic view in the window, outside the Compose tree, so it is found by
        // walking the decor view.
        scenario.onActivity {
            assertEquals("file:///android_asset/terms.html", shadowOf(it.window.decorView.webViews().single()).lastLoadedUrl)
        }
        // Reading one byte checks that the asset exists and is not empty, since read returns -1 at
        // end of stream.
        app.assets.open("terms.html").use { assertTrue(it.read() >= 0) }
    }
}
