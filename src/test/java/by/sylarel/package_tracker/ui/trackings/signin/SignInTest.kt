/*
 * Checks that signing in from the list's prompt upgrades the anonymous user in place. After adding
 * a tracking and launching, the test taps the prompt and answers the started request with an OK
 * result that carries a Google account. It then expects the prompt gone, the tracking still
 * listed, the same uid now non-anonymous with the account's name and email, and Apphud's
 * is_signed_in property set.
 */
package by.sylarel.package_tracker.ui.trackings.signin

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import by.sylarel.package_tracker.AppTest
import by.sylarel.package_tracker.R
import com.apphud.sdk.Apphud
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import java.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The sign-in prompt's Google result links the anonymous user, and the prompt goes. */
class SignInTest : AppTest() {

    /** The host's part: Google's sign-in screen answers with an account whose id token is a JWT. */
    private fun googleResult(sub: String, name: String, email: String): Intent {
        // Each JWT part is encoded as URL-safe base64 without padding; the header and signature
        // are fixed text, so only the payload carries the account's claims.
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val payload = JSONObject(mapOf("sub" to sub, "name" to name, "email" to email)).toString()
        val jwt = listOf("""{"alg":"RS256"}""", payload, "sig").joinToString(".") { encoder.encodeToString(it.toByteArray()) }
        // The expiry is an epoch time in seconds, one hour (3,600 s) ahead, given as a string.
        val account = JSONObject(mapOf("id" to sub, "tokenId" to jwt, "email" to email, "displayName" to name,
            "expirationTime" to "${System.currentTimeMillis() / 1000 + 3600}", "grantedScopes" to listOf<String>(),
            "obfuscatedIdentifier" to sub))
        // Play services' own storage form of an account; its result intent carries it under this key.
        return Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()))
    }


    @Test
    fun googleResultLinksTheAnonymousUser() {
        idle()
        addTracking("1Z999AA10123456784", "UPS")
        val scenario = launch()
        val anonymous = FirebaseAuth.getInstance().currentUser!!
        assertTrue(anonymous.isAnonymous)
        val prompt = app.getString(R.string.auth_alert_sign_in_btn_message)

        compose.onNodeWithText(prompt).performClick()
        scenario.onActivity {
            // Tapping the prompt started an activity for result, and the reply goes back against
            // that same request intent so the app's result handler matches it.
            val request = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, googleResult("g-1", "Ann Lee", "ann@example.com"))
        }
        settle()

        compose.onNodeWithText(prompt).assertDoesNotExist()
        compose.onNodeWithText("1Z999AA10123456784").assertIsDisplayed()
        val user = FirebaseAuth.getInstance().currentUser!!
        // An unchanged uid shows that the anonymous account was linked, not replaced, which is why
        // its tracking stays listed.
        assertEquals(anonymous.uid, user.uid)
        assertFalse(user.isAnonymous)
        assertEquals("Ann Lee" to "ann@example.com", user.displayName to user.email)
        assertEquals(true, Apphud.userProperties["is_signed_in"])
    }
}
