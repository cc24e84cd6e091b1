// A stand-in for Cloud Functions (com.google.firebase.functions), written for this app from its
// callers; not the vendor's code. Its one callable, detectCarrier, answers the carriers seeded in
// the Firestore stand-in whose tracking-number format the number fits, most specific first.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.onMainLooper

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {

    /** Fails for any callable but detectCarrier, which takes {"number": …}. */
    fun call(data: Any?): Task<HttpsCallableResult> = onMainLooper {
        require(name == "detectCarrier") { "NOT_FOUND: no callable named $name" }
        HttpsCallableResult(detectCarrier((data as Map<*, *>)["number"].toString()))
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

private class NumberFormat(val regex: Regex, val fits: (carrier: Map<String, Any?>, match: MatchResult) -> Boolean)

// Most specific first: UPS "1Z" + 16 characters; UPU S10 (two letters, 9 digits, the origin
// country) for that country's post, then for any national post; FedEx 12 or 15 digits; DHL 10.
private val formats = listOf(
    NumberFormat(Regex("1Z[0-9A-Z]{16}")) { carrier, _ -> carrier["code"] == "ups" },
    NumberFormat(Regex("[A-Z]{2}\\d{9}([A-Z]{2})")) { carrier, match -> carrier["country"] == match.groupValues[1] },
    NumberFormat(Regex("[A-Z]{2}\\d{9}[A-Z]{2}")) { carrier, _ -> carrier["type"] == "globalpost" },
    NumberFormat(Regex("\\d{12}|\\d{15}")) { carrier, _ -> carrier["code"] == "fedex" },
    NumberFormat(Regex("\\d{10}")) { carrier, _ -> carrier["code"] == "dhl" },
)

private fun detectCarrier(number: String): ArrayList<HashMap<String, String>> {
    val normalized = number.replace(" ", "").uppercase()
    val carriers = FirebaseFirestore.getInstance().documents("carriers").values
    return formats
        .flatMap { format -> format.regex.matchEntire(normalized)?.let { match -> carriers.filter { format.fits(it, match) } }.orEmpty() }
        .distinct()
        .mapTo(ArrayList()) { hashMapOf("code" to it["code"].toString(), "name" to it["name"].toString()) }
}
