/*
 * Adds a free tracking and a rewarded one, gives each a transit status and a history as the
 * backend would, and opens both. The free tracking's details show the status, substatus text,
 * history and days in transit, and its newest history entry (the one checked) is drawn in light
 * grey. The rewarded tracking's entry is drawn in another colour.
 */
package by.sylarel.package_tracker

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import by.sylarel.data.tracking.remote.CarrierInfoRemote
import by.sylarel.data.tracking.remote.TrackingHistoryRemote
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The details of a stored tracking; its history is greyed out unless rewarded (or subscribed). */
class TrackingDetailsTest : AppTest() {
    /**
     * Entries step back one day (86,400,000 ms) each from a fixed instant, in the given order, so
     * the first text is the newest and the second is a day older; all are in Minsk with status
     * transit.
     */
    private fun history(vararg texts: String) = CarrierInfoRemote(history = texts.mapIndexed { i, text ->
        TrackingHistoryRemote(text, Date(1_700_000_000_000 - i * 86_400_000L), "Minsk", "transit")
    })

    /** The colour the text is drawn in, as its layout has it. */
    private fun textColor(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult hands the node's layouts to the lambda, which stores them, and
        // single() fails if the node yields more than one.
        compose.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        return layouts.single().layoutInput.style.color
    }

    @Test
    fun details() {
        val scenario = launch()
        val free = addTracking("RR123456785CN", "China Post", "Lamp")
        val rewarded = addTracking("1Z999AA10123456784", "UPS", "Shoes", rewarded = true)
        // The subStatus transit002 is what the details show as the "- Shipment Arriving Soon"
        // line.
        updateTracking(free, mapOf("status" to "transit", "subStatus" to "transit002", "transitDays" to 3,
            "originInfo" to history("Arrived at sorting centre", "Accepted")))
        updateTracking(rewarded, mapOf("status" to "transit", "originInfo" to history("Departed from facility")))

        compose.onNodeWithText("RR123456785CN").performClick()
        settle()
        compose.onNodeWithText("RR123456785CN").assertIsDisplayed()
        compose.onNodeWithText("China Post").assertIsDisplayed()
        compose.onNodeWithText("In Transit").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText("- Shipment Arriving Soon").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText("Accepted").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText("3 days in transit").performScrollTo().assertIsDisplayed()
        assertEquals(Color.LightGray, textColor("Arrived at sorting centre"))

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle()
        compose.onNodeWithText("1Z999AA10123456784").performClick()
        settle()
        assertNotEquals(Color.LightGray, textColor("Departed from facility"))
    }
}
