package by.sylarel.package_tracker

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

/** A notification's `id` extra leads, through the app's deep link, to that tracking's details. */
class DeepLinkTest : AppTest() {
    @Test
    fun deepLink() {
        launch().close()
        val id = addTracking("RR123456785BY", "Belpost", "Gift")
        launch(id).close()
        launchStarted()
        compose.onNodeWithText("Gift").assertIsDisplayed()
        compose.onNodeWithText("RR123456785BY").assertIsDisplayed()
        compose.onNodeWithText("Belpost").assertIsDisplayed()
    }
}
