/*
 * Submits the add form three times. A short number with no carrier flags both fields. A valid
 * number with an unknown carrier flags only the carrier. A carrier picked from the suggestions
 * adds the tracking, and its details then show the number in upper case with the carrier.
 */
package by.sylarel.package_tracker

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Test

/** The add form flags a short number, an empty or unknown carrier; a picked carrier adds. */
class TrackingAddTest : AppTest() {
    /**
     * A field counts as flagged when its semantics carry an Error key, whatever the message says.
     */
    private val flagged = SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)
    private val number get() = compose.onNodeWithText("Tracking number")
    private val carrier get() = compose.onNodeWithText("Carrier")

    private val addButton = hasText("Add tracking") and hasClickAction()

    /** Taps "Add tracking" and waits while the add is in progress (the button disabled). */
    private fun tapAdd() {
        compose.onNode(addButton).performClick()
        // Waiting until no disabled Add button remains lets the validation or the add finish
        // before the fields are checked.
        compose.waitUntil(5000) { compose.onAllNodes(addButton and isNotEnabled()).fetchSemanticsNodes().isEmpty() }
        settle()
    }

    @Test
    fun add() {
        launch()
        compose.onNodeWithContentDescription("Filled.Add").performClick()
        settle()
        number.performTextInput("ab1")
        tapAdd()
        number.assert(flagged)
        carrier.assert(flagged)

        number.performTextReplacement("1z999aa10123456784")
        carrier.performTextInput("Nowhere Post")
        tapAdd()
        number.assert(!flagged)
        carrier.assert(flagged)

        // Typing "up" makes the form suggest carriers; UPS is then tapped from the suggestions
        // rather than typed.
        carrier.performTextReplacement("up")
        settle()
        compose.onNodeWithText("UPS").performClick()
        tapAdd()
        compose.onNodeWithText("1Z999AA10123456784").assertIsDisplayed()
        compose.onNodeWithText("UPS").assertIsDisplayed()
    }
}
