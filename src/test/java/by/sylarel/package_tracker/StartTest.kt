package by.sylarel.package_tracker

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import by.sylarel.data.DataRepository
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start opens the trackings screen, signs in anonymously and counts the launch. */
class StartTest : AppTest() {
    @Test
    fun start() {
        launch()
        compose.onNodeWithText("Trackings").assertIsDisplayed()
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        assertEquals("1", call { DataRepository.storage.local.get("count_start_app_key") })
    }
}
