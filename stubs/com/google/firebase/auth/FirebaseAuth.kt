// A stand-in for Firebase Auth (com.google.firebase.auth), written for this app from its callers;
// not the vendor's code. An in-process sign-in service: anonymous sign-in makes a user with a
// fresh uid; a Google credential's id token is a JWT whose payload gives the account's id (sub),
// name and email; linking upgrades the current user unless another user already holds that
// account. Tasks complete on the main looper.
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.onMainLooper
import org.json.JSONObject
import java.util.UUID

class FirebaseAuth private constructor() {

    // Google account id (the token's "sub") -> the user holding that account
    private val googleUsers = mutableMapOf<String, FirebaseUser>()

    var currentUser: FirebaseUser? = null
        private set

    fun signInAnonymously(): Task<AuthResult> = onMainLooper { signIn(FirebaseUser(UUID.randomUUID().toString())) }

    /** Switches to the user holding the credential's account, or creates that user. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = onMainLooper {
        val account = credential.account()
        signIn(googleUsers[account.getString("sub")] ?: link(FirebaseUser(UUID.randomUUID().toString()), account))
    }

    internal fun linkWithCredential(user: FirebaseUser, credential: AuthCredential): Task<AuthResult> = onMainLooper {
        val account = credential.account()
        val holder = googleUsers[account.getString("sub")]
        if (holder != null && holder !== user) {
            throw FirebaseAuthUserCollisionException("This credential is already associated with a different user account.")
        }
        AuthResult(link(user, account))
    }

    private fun signIn(user: FirebaseUser): AuthResult {
        currentUser = user
        return AuthResult(user)
    }

    private fun link(user: FirebaseUser, account: JSONObject): FirebaseUser {
        googleUsers[account.getString("sub")] = user
        user.isAnonymous = false
        user.displayName = account.optString("name").ifEmpty { null }
        user.email = account.optString("email").ifEmpty { null }
        return user
    }

    private fun AuthCredential.account() = JSONObject(String(Base64.decode(idToken!!.split('.')[1], Base64.URL_SAFE)))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String) {

    var displayName: String? = null
        internal set
    var email: String? = null
        internal set
    var isAnonymous: Boolean = true
        internal set

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = FirebaseAuth.getInstance().linkWithCredential(this, credential)
}

class AuthResult internal constructor(val user: FirebaseUser?)

class AuthCredential internal constructor(internal val idToken: String?)

object GoogleAuthProvider {

    @JvmStatic
    fun getCredential(idToken: String?, @Suppress("UNUSED_PARAMETER") accessToken: String?) = AuthCredential(idToken)
}

class FirebaseAuthUserCollisionException internal constructor(message: String) : Exception(message)
