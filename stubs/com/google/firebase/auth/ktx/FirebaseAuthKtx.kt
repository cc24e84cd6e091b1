// A stand-in for the Firebase Auth Kotlin extension (com.google.firebase.auth.ktx), written for
// this app from its callers; not the vendor's code.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
