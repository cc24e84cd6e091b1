/*
 * Follows the push token from the messaging service into the users collection. A token refresh
 * before any user is stored writes nothing. Once the device token is in FCM's store, Enable on the
 * details screen stores one user under the signed-in uid, with that token and the default locale's
 * language tag. Two refreshes with a new token then leave that user with both tokens, each only
 * once.
 */
package by.sylarel.package_tracker

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import by.sylarel.data.push.data.TrackingFirebaseMessagingService
import by.sylarel.data.push.remote.UserRemote
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Locale
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** "Enable" stores the user with the FCM token and language; a token refresh only updates a stored user. */
class PushTest : AppTest() {
    /**
     * Reads every user document through call so the Firestore task can complete while the main
     * looper runs.
     */
    private fun users() = call { FirebaseFirestore.getInstance().collection("users").get().await() }.toObjects(UserRemote::class.java)

    /**
     * The device's part: the token Play services issued, in FCM's own token store, where the real
     * FirebaseMessaging.getToken finds it (Play services can't issue one here).
     */
    private fun deviceToken(token: String) {
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        val entry = JSONObject().put("token", token).put("appVersion", version).put("timestamp", System.currentTimeMillis())
        // A single entry under a key built from the app's sender id; commit writes it before the
        // method returns, so it is there when Enable is tapped.
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
            .putString("|T|${app.getString(R.string.gcm_defaultSenderId)}|*", entry.toString()).commit()
    }

    @Test
    fun push() {
        launch()
        addTracking("RR123456785CN", "China Post", "Lamp")
        val service = Robolectric.setupService(TrackingFirebaseMessagingService::class.java)
        call { service.onNewToken("token-1") }
        assertTrue(users().isEmpty())

        deviceToken("token-1")
        compose.onNodeWithText("RR123456785CN").performClick()
        settle()
        compose.onNodeWithText("Enable").performScrollTo().performClick()
        settle()
        compose.onNodeWithText("Enable").assertDoesNotExist()
        val user = users().single()
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, user.id)
        assertEquals(Locale.getDefault().toLanguageTag(), user.fcmTokens.single().languageCode)

        // Repeating the same refresh checks that a token already stored is not added a second
        // time.
        repeat(2) { call { service.onNewToken("token-2") } }
        assertEquals(listOf("token-1", "token-2"), users().single().fcmTokens.map { it.token })
    }
}
