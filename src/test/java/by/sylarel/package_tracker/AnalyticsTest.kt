package by.sylarel.package_tracker

import com.apphud.sdk.Apphud
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/**
 * An event (an added tracking) goes to Firebase Analytics, Facebook and Apphud in turn.
 * Firebase's SDK takes the event but shows nothing of it here (no Play services, measurement
 * disabled); that Facebook and Apphud, called after it, get the event shows its call returned.
 */
class AnalyticsTest : AppTest() {

    @Test
    fun addedTrackingReachesEachService() {
        idle()
        // Facebook's SDK logs each app event it creates when asked to.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        addTracking("1Z999AA10123456784", "UPS")
        idle()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid

        val facebook = ShadowLog.getLogsForTag("FacebookSDK.AppEvents").map { it.msg }.filter { it.startsWith("Created app event") }
        assertEquals(1, facebook.size)
        listOf("_eventName" to "add_tracking", "number" to "1Z999AA10123456784", "carrier" to "UPS", "userId" to uid)
            .forEach { (key, value) -> assertTrue(facebook[0], "\"$key\":\"$value\"" in facebook[0]) }
        assertEquals(1, Apphud.userProperties["add_tracking"])
    }
}
