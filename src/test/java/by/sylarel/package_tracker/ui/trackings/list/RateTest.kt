package by.sylarel.package_tracker.ui.trackings.list

import by.sylarel.data.DataRepository
import by.sylarel.package_tracker.AppTest
import com.apphud.sdk.Apphud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** At a milestone launch the list screen requests Play's review flow; its outcome reaches analytics. */
class RateTest : AppTest() {

    @Test
    fun milestoneLaunchRequestsReviewAndOutcomeIsReported() {
        // The real review manager asks Play for the flow; here there is no Play Store, so the request
        // ends there (the sheet itself is Play's).
        fun reviewRequested() = ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg }
        idle()
        launch().close()
        assertFalse(reviewRequested())
        // App's start counted the first launch; two more starts make the third, a milestone.
        call { repeat(2) { DataRepository.rate.configure() } }
        launch()
        assertTrue(reviewRequested())

        val viewModel = TrackingListViewModel()
        viewModel.rate(true)
        viewModel.rate(false)
        viewModel.rate(false)
        assertEquals(1, Apphud.userProperties["rate_tapped"])
        // One more came from the screen: without Play the request fails, reported as not rated.
        assertEquals(3, Apphud.userProperties["rate_dismissed"])
    }
}
