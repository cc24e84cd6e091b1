package by.sylarel.data.auth

import by.sylarel.data.DataRepository
import by.sylarel.domain.auth.UserEntity
import by.sylarel.domain.base.DataResult
import by.sylarel.package_tracker.AppTest
import com.apphud.sdk.Apphud
import com.google.firebase.auth.FirebaseAuth
import java.util.Base64
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class AuthRepositoryTest : AppTest() {

    /** A Google id token: a JWT whose payload names the account. */
    private fun idToken(sub: String, name: String, email: String) = listOf("{}", JSONObject(mapOf("sub" to sub, "name" to name, "email" to email)).toString(), "s")
        .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }

    private fun signIn(token: String?) = (call { DataRepository.auth.signIn(token) } as DataResult.Success).data

    private val reported get() = Apphud.userProperties.toMap()


    @Test
    fun analyticsOnlyForGoogleSignIn() {
        idle()
        val anonymous = signIn(null)
        assertEquals(anonymous, signIn(""))
        assertEquals(true, anonymous.isAnonymous)
        assertEquals(emptyMap<String, Any?>(), reported)

        val google = signIn(idToken("g-1", "Ann Lee", "ann@example.com"))
        assertEquals(UserEntity(anonymous.uid, "Ann Lee", "ann@example.com", false), google)
        assertEquals(mapOf("is_signed_in" to true, "id" to anonymous.uid, "name" to "Ann Lee", "email" to "ann@example.com"), reported)
        assertEquals(google, signIn(null))

        // As a new anonymous user (a reinstall), the same account switches to the user that holds it.
        Apphud.userProperties.clear()
        call { FirebaseAuth.getInstance().signInAnonymously().await() }
        assertEquals(google, signIn(idToken("g-1", "Ann Lee", "ann@example.com")))
        assertEquals(true, reported["is_signed_in"])

        // With nobody signed in (the anonymous sign-in at start failed), the account signs in.
        FirebaseAuth::class.java.getDeclaredField("currentUser").apply { isAccessible = true }.set(FirebaseAuth.getInstance(), null)
        assertEquals(google, signIn(idToken("g-1", "Ann Lee", "ann@example.com")))
    }
}
